/*
 * Opens event 301 with the "rate" trigger from the host's first tab, then polls the main looper
 * for up to 20 seconds until an activity start is recorded, and asserts on that intent's target
 * and extras.
 */
package com.elvavik.screen.event;

import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvavik.screen.EventLauncher;
import com.elvavik.TestScreens.Host;
import com.elvavik.screen.rate.RateConcertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.FeedSource;

/**
 * Rating a past event from its screen (the rate trigger that links carry): a signed-in user passes
 * the login popup at once and the rating screen opens for the event with five stars.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRateTest {

    @Test
    public void ratingAPastEventOpensTheRatingScreen() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws if the host has no fragment yet; the cast fails unless the first fragment is a
        // FeedSource.
        FeedSource tab = (FeedSource) host.getSupportFragmentManager().getFragments().get(0);

        EventLauncher.openEvent(tab, 301, null, null, null, "rate");
        Intent opened = null;
        long deadline = System.currentTimeMillis() + 20_000;
        // Each pass runs 50 ms of looper time, then sleeps so other threads can progress, then
        // consumes the next recorded start, so each intent is read once.
        while (opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            opened = shadowOf(host).getNextStartedActivity();
        }

        assertNotNull(opened);
        assertEquals(RateConcertActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(301, opened.getIntExtra("event_id", 0));
        // A missing extra falls back to 0f and fails; the zero delta demands exactly 5.
        assertEquals(5f, opened.getFloatExtra("rating", 0f), 0f);
    }
}
