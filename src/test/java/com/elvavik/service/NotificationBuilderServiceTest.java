/*
 * Builds NotificationBuilderService with Robolectric and calls onHandleIntent directly with a
 * RemoteMessage in an extra, then reads what reached the notification manager's shadow. Data may
 * come as flat keys or as JSON under "payload", and the message id becomes the notification id.
 * The channel tests create the channels first, then check their importance, vibration and visible
 * name.
 */
package com.elvavik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message queued by the listener becomes a notification on its channel; silent types get
 * quiet channels.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderServiceTest {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A fresh service for each message. onHandleIntent is called on the test thread, so the
     * notification is posted before handle returns.
     */
    private static void handle(RemoteMessage message) {
        NotificationBuilderService service = Robolectric.setupService(NotificationBuilderService.class);
        Intent intent = new Intent().putExtra("com.elvavik.REMOTE_MESSAGE", message);
        service.onHandleIntent(intent);
    }

    @Test
    public void aPushMessageIsShownAsANotification() {
        // Channels are created first so that event_alerts exists when the notification is posted
        // to it.
        NotificationBuilderService.createNotificationChannels(RuntimeEnvironment.getApplication());
        handle(new RemoteMessage.Builder("app").addData("title", "Tour announced")
                .addData("content", "New dates near you").addData("message_id", "42").build());

        // The notification id 42 comes from the "message_id" data value.
        Notification notification = shadowOf(manager()).getNotification(42);
        assertEquals("Tour announced", shadowOf(notification).getContentTitle().toString());
        assertEquals("New dates near you", shadowOf(notification).getContentText().toString());
        assertEquals("event_alerts", notification.getChannelId());
    }

    @Test
    public void aJsonPayloadEntryIsReadAndASilentOneShowsNothing() {
        handle(new RemoteMessage.Builder("app").addData("payload", "{\"title\":\"A\",\"content\":\"B\",\"message_id\":7}").build());
        assertEquals("A", shadowOf(shadowOf(manager()).getNotification(7)).getContentTitle().toString());

        handle(new RemoteMessage.Builder("app").addData("payload", "{\"title\":\"C\",\"message_id\":8,\"silent\":true}").build());
        // The silent payload posts nothing, so only the id 7 notification remains.
        assertEquals(1, shadowOf(manager()).size());

        handle(new RemoteMessage.Builder("app").addData("payload", "{not json").build());
        // Invalid JSON posts nothing and does not throw; the count stays at one.
        assertEquals(1, shadowOf(manager()).size());
    }

    @Test
    public void nonVibratingChannelsAreQuiet() {
        NotificationBuilderService.createNotificationChannels(RuntimeEnvironment.getApplication());
        NotificationChannel promotions = manager().getNotificationChannel("promotion_alerts");
        assertEquals(NotificationManager.IMPORTANCE_LOW, promotions.getImportance());
        NotificationChannel events = manager().getNotificationChannel("event_alerts");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, events.getImportance());
        assertTrue(events.shouldVibrate());
        assertEquals("users see the channel's name, not its id",
                RuntimeEnvironment.getApplication().getString(com.elvavik.R.string.notification_channel_event_alerts), events.getName());
    }
}
