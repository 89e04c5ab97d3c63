/*
 * Checks the response deserializers that compute values instead of copying fields. The cloud turns
 * artists flagged tracked into Tracker rows for the signed-in user, whose id comes from
 * AppPreferences, so that test resets the preferences first. The recommendations store each
 * event's based_on text in its content values. The genre lists pick the entry for the device
 * locale's country, else the default entry. The genre test changes the JVM default locale and
 * restores it in finally, so later tests see the original.
 */
package com.elvavik.library.core.net.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.CloudResponse;
import com.elvavik.library.core.model.RecommendedEventsResponse;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.model.genres.GenreListsDataResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.GsonProvider;

/**
 * The response deserializers that read what Gson alone can't: the cloud's tracked flags, the
 * recommendations' based_on texts and the genre lists per country.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseDeserializersTest {

    private final Gson gson = GsonProvider.get();

    @Test
    public void trackedCloudArtistsBecomeTheSignedInUsersTrackers() {
        // A new preferences instance with user id 7, so the tracker's user id comes from
        // preferences rather than from the JSON.
        AppPreferences.instance = null;
        AppPreferences.getInstance(ApplicationProvider.getApplicationContext()).setUserId(7);

        CloudResponse cloud = gson.fromJson("{\"_embedded\": {\"artists\": [{\"id\": 101, \"tracked\": true},"
                + " {\"id\": 102, \"tracked\": false}]}}", CloudResponse.class);
        // Only the tracked artist produces a Tracker: user 7, artist 101, and a third value of 1.
        assertEquals(Collections.singletonList(new Tracker(7, 101, 1)), cloud.getEmbeddedStubs().getTrackers());

        CloudResponse untracked = gson.fromJson("{\"_embedded\": {\"artists\": [{\"id\": 102, \"tracked\": false}]}}",
                CloudResponse.class);
        // When no artist is tracked, the trackers are null rather than an empty list.
        assertNull(untracked.getEmbeddedStubs().getTrackers());
    }

    @Test
    public void cloudWithoutEmbeddedStubsStillReadsItsEvents() {
        // With no _embedded key the stubs are null, yet the events are still read, so the response
        // is not empty.
        CloudResponse cloud = gson.fromJson("{\"events\": [{\"id\": 1}]}", CloudResponse.class);
        assertFalse(cloud.isEmptyResponse());
        assertNull(cloud.getEmbeddedStubs());
    }

    @Test
    public void basedOnTextsAreStoredWithTheirEventsAndMissingOnesStayNull() {
        // Three events: one with a based_on text, one with an explicit null, and one without the
        // key.
        RecommendedEventsResponse response = gson.fromJson("{\"events\": [{\"id\": 1, \"based_on\": \"The Paper Lanterns\"},"
                + " {\"id\": 2, \"based_on\": null}, {\"id\": 3}]}", RecommendedEventsResponse.class);

        Map<Integer, String> basedOn = new HashMap<>();
        // Rows are grouped by content URI; the event stubs' rows hold the based_on column.
        for (ContentValues row : response.getContentValuesMap().get(Tables.EventStubs.CONTENT_URI)) {
            basedOn.put(row.getAsInteger("id"), row.getAsString("based_on"));
        }
        assertEquals("The Paper Lanterns", basedOn.get(1));
        assertNull(basedOn.get(2));
        assertNull(basedOn.get(3));
        // All three events get rows, including the two whose based_on ends up null.
        assertEquals(3, basedOn.size());
    }

    @Test
    public void genreListsFollowTheDeviceCountryElseTheDefault() {
        Locale previous = Locale.getDefault();
        try {
            // Locale.UK has country GB, which matches the lowercase "gb" key in the picker lists.
            Locale.setDefault(Locale.UK);
            // In the gb picker list the object entry is dropped and the number 7 is kept as the
            // string "7". search has no gb entry, so its default list is used, and the null in it
            // is dropped.
            GenreListsDataResponse response = gson.fromJson("{\"picker\": {\"gb\": [\"rock\", {\"x\": 1}, 7], \"default\": [\"pop\"]},"
                    + " \"search\": {\"us\": [\"hip-hop\"], \"default\": [\"indie\", null]}}", GenreListsDataResponse.class);
            List<String> picker = response.getPickerGenreSlugs();
            assertEquals(Arrays.asList("rock", "7"), picker);
            assertEquals(Collections.singletonList("indie"), response.getSearchGenresSlugs());
        } finally {
            Locale.setDefault(previous);
        }
    }
}
