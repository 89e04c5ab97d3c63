/*
 * Checks that an RSVP tap in the concierge chat reaches the server. The test seeds the cache with
 * one events item and starts the chat activity. It lays out the chat list by hand, finds the
 * button by its exact text and clicks it. It then polls the user's upcoming RSVPs until event 307
 * is among them. The server is asked directly each time, so the result does not rest on what the
 * screen shows.
 */
package com.elvavik.screen.concierge;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.library.concierge.domain.usecase.SaveCachePreviousUseCase;
import com.elvavik.library.concierge.presentation.ConciergeChatActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.net.BitApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import unnamed.BitApiClient;
import unnamed.FeedItem;
import unnamed.GsonProvider;

/**
 * The concierge chat's event card with the app's own actions (AppConciergeActions): its RSVP
 * button marks the user interested in the event on the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConciergeActionsTest {

    /**
     * Depth-first search that returns the first TextView whose whole text equals the string, or
     * null. A text that only starts with the string does not match.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean interested(BitApi api, int eventId) {
        // blockingGet makes the request and waits on the calling thread. Any upcoming entry with
        // the id counts as a match.
        for (EventStub event : api.getMyUpcomingRsvpsRx().blockingGet().getMaybeEvents().getEventStubs()) {
            if (event.getId() == eventId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEventCardsRsvpButtonReachesTheServer() throws InterruptedException {
        signInAsDana();
        EventStub event = GsonProvider.get().fromJson("{\"id\": 307, \"title\": \"Northbound Choir\", \"artist_id\": 113}", EventStub.class);
        // The cache gets a single events item with event 307, saved before the chat activity is
        // built.
        new SaveCachePreviousUseCase().saveList(Collections.singletonList(new FeedItem.EventsItem(List.of(event))));

        ConciergeChatActivity activity = Robolectric.buildActivity(ConciergeChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.cc_chat_list);
        // The list is measured and laid out at 1080 by 1920, so its rows exist and the button can
        // be found in the view tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        BitApi api = BitApiClient.fromContext(activity).getApi();
        // Checked before the tap, so the later true can only come from the click.
        assertFalse(interested(api, 307));

        View rsvp = withText(list, "RSVP");
        assertNotNull(rsvp);
        rsvp.performClick();
        waitFor(() -> interested(api, 307));
        assertTrue(interested(api, 307));
    }
}
