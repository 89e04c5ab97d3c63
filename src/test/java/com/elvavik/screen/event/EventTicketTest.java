/*
 * Opens event 307 with the "buy_tickets" trigger and checks two effects: a VIEW intent to the
 * seller's page for that event, and the event showing up among the user's upcoming RSVPs on the
 * API. Both are awaited by polling the main looper, since the RSVP may be recorded after the page
 * opens.
 */
package com.elvavik.screen.event;

import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.screen.EventLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

import unnamed.BitApiClient;
import unnamed.FeedSource;

/**
 * Buying tickets from the event screen (the buy_tickets trigger that links carry) goes through
 * the app's TicketLinkOpener: the user is marked interested on the stand-in API server and the
 * ticket seller's page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTicketTest {

    /**
     * Returns silently once 20 seconds pass, so each caller asserts the condition again
     * afterwards.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Blocks on the Rx call for the user's upcoming RSVP events and scans them for the id; returns
     * false when none matches.
     */
    private static boolean interested(BitApi api, int eventId) {
        for (EventStub event : api.getMyUpcomingRsvpsRx().blockingGet().getMaybeEvents().getEventStubs()) {
            if (event.getId() == eventId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buyingTicketsMarksTheUserInterestedAndOpensTheSeller() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BitApi api = BitApiClient.fromContext(host).getApi();
        shadowOf(Looper.getMainLooper()).idle();
        FeedSource tab = (FeedSource) host.getSupportFragmentManager().getFragments().get(0);

        EventLauncher.openEvent(tab, 307, null, null, null, "buy_tickets");
        // A one-element array lets the lambda store the polled intent, because a lambda can only
        // capture effectively final locals; the loop stops at the first non-null intent.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);

        assertNotNull(opened[0]);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The URI is the failure message, and String.valueOf turns missing data into "null"
        // instead of throwing.
        assertTrue(String.valueOf(opened[0].getData()), String.valueOf(opened[0].getData()).startsWith("https://tickets.showfinder.example/e/307"));
        waitFor(() -> interested(api, 307));
        assertTrue(interested(api, 307));
    }
}
