/*
 * Checks the message that NotificationItemViewMessageBuilder gives for groups parsed from JSON
 * shaped like the API's answer, so the model's field mapping is exercised along with the wording.
 * The helper builds a group of identical activities; only the verb, the description key and the
 * object change between cases.
 */
package com.elvavik.screen.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GsonProvider;

/**
 * The text of a notification row, built from a group as the API sends it: the first activity's
 * description key picks the wording, a post with a picture reads differently from a text post,
 * "tracked" speaks only of people tracking the user, and an unknown key gives no text.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationItemViewMessageBuilderTest {

    /**
     * Taken from GsonProvider, so the JSON is parsed with that provider's settings and not a
     * default Gson.
     */
    private final Gson gson = GsonProvider.get();
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds count activities joined by commas, each with id 1000+i and a timestamp whose seconds
     * are "3" followed by i. With count 2, that gives ids 1000 and 1001 and seconds 30 and 31.
     * Keep count below 10 so the seconds stay two digits.
     */
    private ActivityFeedGroup group(String verb, String descriptionKey, String object, int count) {
        StringBuilder activities = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                activities.append(',');
            }
            // object is spliced in raw, not quoted, so it must already be valid JSON, such as
            // "{}".
            activities.append("{\"id\": ").append(1000 + i).append(", \"verb\": \"").append(verb)
                    .append("\", \"description_key\": \"").append(descriptionKey)
                    .append("\", \"timestamp\": \"2026-12-14T21:25:3").append(i)
                    .append("\", \"actor\": {\"artist\": {\"id\": 101, \"name\": \"Velvet Engine\"}}, \"object\": ")
                    .append(object).append('}');
        }
        return gson.fromJson("{\"group_id\": \"activity:1000\", \"verb\": \"" + verb + "\", \"activities\": ["
                + activities + "]}", ActivityFeedGroup.class);
    }

    @Test
    public void descriptionKeyPicksTheWording() {
        assertEquals("Velvet Engine posted a photo", NotificationItemViewMessageBuilder.INSTANCE.buildMessage(context,
                group("artist_post", "posted", "{\"post\": {\"message\": \"Tonight!\", \"media_id\": 5014}}", 1)));
        assertEquals("Velvet Engine posted a message", NotificationItemViewMessageBuilder.INSTANCE.buildMessage(context,
                group("artist_post", "posted", "{\"post\": {\"message\": \"Tonight!\"}}", 1)));

        assertEquals("2 friends are now tracking you", NotificationItemViewMessageBuilder.INSTANCE.buildMessage(context,
                group("user_tracking", "tracked", "{\"user_id\": 2}", 2)));
        // The key is again "tracked" but the verb is artist_tracking, and the text comes out
        // empty, so the wording depends on the verb as well as the key.
        assertEquals("", NotificationItemViewMessageBuilder.INSTANCE.buildMessage(context,
                group("artist_tracking", "tracked", "{\"artist_id\": 101}", 2)));

        // An unknown key with an empty object yields an empty string rather than an exception.
        assertEquals("", NotificationItemViewMessageBuilder.INSTANCE.buildMessage(context,
                group("artist_post", "no_such_key", "{}", 1)));
    }
}
