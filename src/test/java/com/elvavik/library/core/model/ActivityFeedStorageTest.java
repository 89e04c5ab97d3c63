/*
 * Reads one page of an event's activity feed with the app's Gson, stores it through the response's
 * own handler and reads it back from the database. The groups carry only ids for actors and
 * objects; the side lists of artists, venues, events and users supply what those ids resolve to.
 * setUp resets the preferences singleton, registers the reviews table at most once and installs a
 * new database built from the tables registry before each test. The test then checks that the
 * stored items come back joined to their actor, event, artist, venue and post.
 */
package com.elvavik.library.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.TablesComponent;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.reviews.ReviewsTableCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DatabaseInstaller;
import unnamed.GsonProvider;
import unnamed.TablesDatabaseFactory;

/**
 * An event's activity feed page, in the form the stand-in API server answers events/{id}/activities,
 * read with the app's Gson, stored as the app handles the response and read back through the dao.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityFeedStorageTest {

    /**
     * Two groups with one activity each. Both name actor user 2 and event 303; only the second
     * carries a post. The artist, venue and user lists are keyed by the ids the event and actor
     * use (115, 209, 2).
     */
    private static final String EVENT_FEED = "{\"feed\": ["
            + "{\"group_id\": \"activity:1001\", \"verb\": \"rsvp\", \"activities\": [{\"id\": 1001, \"verb\": \"rsvp\","
            + " \"description_key\": \"rsvp_going\", \"timestamp\": \"2026-12-14T21:25:34\", \"stream_id\": \"000000000020\","
            + " \"category\": \"rsvp\", \"like_count\": 1, \"comment_count\": 1, \"is_liked\": false, \"seen\": false,"
            + " \"actor\": {\"user_id\": 2}, \"object\": {\"event_id\": 303}}]},"
            + "{\"group_id\": \"activity:1007\", \"verb\": \"user_post\", \"activities\": [{\"id\": 1007, \"verb\": \"user_post\","
            + " \"description_key\": \"posted\", \"timestamp\": \"2026-12-14T03:25:34\", \"stream_id\": \"000000000014\","
            + " \"category\": \"user_post\", \"like_count\": 1, \"comment_count\": 1, \"is_liked\": true, \"seen\": false,"
            + " \"actor\": {\"user_id\": 2}, \"object\": {\"event_id\": 303, \"post\": {\"message\": \"Anyone going?\","
            + " \"activity_id\": 1007}}}]}],"
            + " \"pagination\": {\"newest_stream_id\": \"000000000020\", \"oldest_stream_id\": \"000000000014\", \"has_more\": false},"
            + " \"artists\": [{\"id\": 115, \"name\": \"Velvet Engine\", \"media_id\": 5014, \"on_tour\": true}],"
            + " \"venues\": [{\"id\": 209, \"name\": \"Station Inn Annex\", \"location\": \"Nashville, TN\"}],"
            + " \"events\": [{\"id\": 303, \"title\": \"Velvet Engine\", \"starts_at\": \"2026-11-26T21:00:00\","
            + " \"timezone\": \"America/Chicago\", \"media_id\": 5014, \"artist_id\": 115, \"headline_artist_id\": 115,"
            + " \"venue_id\": 209, \"rsvp_count\": 58}],"
            + " \"users\": [{\"id\": 2, \"first_name\": \"Sam\", \"last_name\": \"Okafor\", \"media_id\": 7002,"
            + " \"location\": \"Austin, TX, United States\"}]}";

    /**
     * Static, so the reviews table is registered only once while this class stays loaded, however
     * many tests run.
     */
    private static boolean reviewsRegistered;
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // Clearing the instance makes getInstance build new preferences on this test's context.
        AppPreferences.instance = null;
        AppPreferences.getInstance(context);
        // As the Application does: the reviews table is registered before the database is built.
        if (!reviewsRegistered) {
            reviewsRegistered = true;
            TablesComponent.get().registerTable(new ReviewsTableCreator());
        }
        // Runs after the registration above, so the installed database includes the reviews table.
        DatabaseInstaller.install(TablesDatabaseFactory.create(TablesComponent.get()));
    }

    @Test
    public void storedFeedIsReadBackWithItsActorsObjectsAndPosts() {
        EventActivityFeedResponse response = GsonProvider.get().fromJson(EVENT_FEED, EventActivityFeedResponse.class);
        Bundle bundle = new Bundle();
        // The handler reads the task from the bundle under this key; the test passes 1.
        bundle.putInt("activity_feed_task", 1);
        response.handleResponseSync(context, bundle);

        List<ActivityFeedGroup> groups = DatabaseHelper.getInstance(context).getEventActivityFeedItems(303);
        // Items are indexed by id across all groups, so a size of 2 shows that both activities
        // were stored and neither was merged into the other.
        Map<Integer, ActivityFeedItem> items = new HashMap<>();
        for (ActivityFeedGroup group : groups) {
            for (ActivityFeedItem item : group.getActivities()) {
                items.put(item.getId(), item);
            }
        }
        assertEquals(2, items.size());

        ActivityFeedItem rsvp = items.get(1001);
        assertEquals("rsvp", rsvp.getVerb());
        assertEquals(2, rsvp.getActor().getUserId());
        // The actor name is built from user 2's first and last names in the users list, not from
        // the activity itself.
        assertEquals("Sam Okafor", rsvp.getActor().getActorName());
        EventStub event = rsvp.getObject().getEventStub();
        assertEquals(303, event.getId());
        // The event's artist and venue are resolved through its artist_id 115 and venue_id 209
        // against the side lists.
        assertEquals("Velvet Engine", event.getArtistStub().getName());
        assertEquals("Station Inn Annex", event.getVenueStub().getName());
        // The rsvp's object has no post key, so its post stays null.
        assertNull(rsvp.getObject().getPost());

        ActivityFeedItem post = items.get(1007);
        assertEquals("Anyone going?", post.getObject().getPost().getMessage());
        // Set from is_liked, which is true only on this activity.
        assertEquals(true, post.isLikedByUser());
    }
}
