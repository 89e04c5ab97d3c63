/*
 * Parses small JSON fragments with the app's configured Gson to pin down how the feed's custom
 * deserializers behave. The actor is read from its first recognised key only, and unknown or
 * missing keys leave it blank. Object ids are read but nulls are skipped, and place values that
 * are not plain primitives fall back to defaults. Posts made as an artist or as a user are turned
 * into temporary groups. Each test is independent and uses the shared Gson only.
 */
package com.elvavik.library.core.net.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.elvavik.library.core.model.MakePostResponse;
import com.elvavik.library.core.model.PostAsArtistResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import unnamed.GsonProvider;

/**
 * The feed's deserializers as the app's Gson runs them: which actor and object keys they read, and
 * what they do with keys and values they can't use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedDeserializersTest {

    /**
     * Taken from GsonProvider so the app's registered deserializers run rather than plain
     * reflection.
     */
    private final Gson gson = GsonProvider.get();

    @Test
    public void actorIsReadFromItsFirstKeyOnly() {
        // user_id comes first, so artist_id is never read and stays 0.
        ActivityFeedItemActor byId = gson.fromJson("{\"user_id\": 2, \"artist_id\": 101}", ActivityFeedItemActor.class);
        assertEquals(2, byId.getUserId());
        assertEquals(0, byId.getArtistId());

        // An embedded artist object supplies both the artist id and the actor's display name.
        ActivityFeedItemActor artist = gson.fromJson("{\"artist\": {\"id\": 101, \"name\": \"The Paper Lanterns\"}}", ActivityFeedItemActor.class);
        assertEquals(101, artist.getArtistId());
        assertEquals("The Paper Lanterns", artist.getActorName());
    }

    @Test
    public void actorWithAnUnknownOrNoKeyComesBackBlank() {
        // An unrecognised key (page_id) and an empty object both leave every field at its default:
        // 0 ids and a null name.
        for (String json : new String[]{"{\"page_id\": 7}", "{}"}) {
            ActivityFeedItemActor actor = gson.fromJson(json, ActivityFeedItemActor.class);
            assertEquals(0, actor.getUserId());
            assertEquals(0, actor.getArtistId());
            assertNull(actor.getActorName());
        }
    }

    @Test
    public void objectTakesItsIdsAndPlaceAndSkipsNullIds() {
        // The null user_id is skipped rather than failing, leaving 0. linked_activity_id is what
        // getLinkedItemId returns.
        ActivityFeedItemObject object = gson.fromJson("{\"event_id\": 303, \"user_id\": null, \"linked_activity_id\": 1001,"
                + " \"place\": {\"location\": \"Austin, TX\", \"latitude\": 30.25, \"longitude\": -97.75}}", ActivityFeedItemObject.class);
        assertEquals(303, object.getEventId());
        assertEquals(0, object.getUserId());
        assertEquals(1001, object.getLinkedItemId());
        assertEquals("Austin, TX", object.getLocation());
        assertEquals(30.25, object.getLatitude(), 0);
        assertEquals(-97.75, object.getLongitude(), 0);
    }

    @Test
    public void placeValuesThatAreNotPlainValuesFallBack() {
        // A location given as an object becomes null. A null latitude and an array longitude both
        // fall back to 0.
        ActivityFeedItemObject object = gson.fromJson("{\"place\": {\"location\": {\"city\": \"Austin\"}, \"latitude\": null,"
                + " \"longitude\": [1]}}", ActivityFeedItemObject.class);
        assertNull(object.getLocation());
        assertEquals(0, object.getLatitude(), 0);
        assertEquals(0, object.getLongitude(), 0);
    }

    @Test
    public void nullPlaceOrPlaceWithoutCoordinatesStillReads() {
        // A null place does not stop the other keys from being read: event_id is still 303.
        ActivityFeedItemObject noPlace = gson.fromJson("{\"event_id\": 303, \"place\": null}", ActivityFeedItemObject.class);
        assertEquals(303, noPlace.getEventId());
        assertNull(noPlace.getLocation());

        ActivityFeedItemObject cityOnly = gson.fromJson("{\"place\": {\"location\": \"Austin, TX\"}}", ActivityFeedItemObject.class);
        assertEquals("Austin, TX", cityOnly.getLocation());
        assertEquals(0, cityOnly.getLatitude(), 0);
    }

    @Test
    public void postsAsAnArtistOrAUserBecomeTemporaryGroups() {
        PostAsArtistResponse asArtist = gson.fromJson("{\"activity\": {\"id\": 5, \"verb\": \"user_post\","
                + " \"actor\": {\"artist_id\": 101}, \"object\": {\"post\": {\"message\": \"hi\"}}}}", PostAsArtistResponse.class);
        // The URI's last segment is the actor's artist id, 101.
        assertEquals("101", asArtist.getUri().getLastPathSegment());

        MakePostResponse asUser = gson.fromJson("{\"feed\": [{\"group_id\": \"activity:9\", \"verb\": \"user_post\","
                + " \"activities\": [{\"id\": 9, \"object\": {\"post\": {\"message\": \"hi\"}}}]}]}", MakePostResponse.class);
        ActivityFeedGroup group = asUser.getGroups().get(0);
        // The group id is replaced with one starting "temp:user_post:", whatever group_id the
        // server sent, while the activity and its post are kept.
        assertTrue(group.getGroupId().startsWith("temp:user_post:"));
        assertEquals(9, group.getActivities().get(0).getId());
        assertEquals("hi", group.getActivities().get(0).getObject().getPost().getMessage());
    }
}
