/*
 * Opens an event page by id through an event route in MainActivity's start intent, then waits
 * until the header shows either the countdown button or a labelled primary button. One test taps
 * the countdown button and checks the view intent it starts. It then polls the server's RSVPs
 * through the app's callback client for an interested row. The other test checks that the
 * countdown button is gone and that the primary button sells tickets.
 */
package com.elvavik.screen.event;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvavik.EventRoute;
import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.model.GetMyRsvpsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;

/**
 * The live-stream button of an event's page: an event that streams (341, tomorrow) shows it with
 * the countdown to the stream; tapping it opens the stream's watch link and marks the signed-in
 * user as interested on the server. An event that doesn't stream (342) shows no such button.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLiveStreamTest {

    /**
     * Returns the event fragment's root view. The wait accepts either button, because a streaming
     * event shows the countdown button while other events fill in the primary button's text.
     */
    private static View openEventPage(int eventId) throws InterruptedException {
        signInAsDana();
        Intent intent = MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0, null,
                new EventRoute(eventId, null, null, null, null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(root);
            EventFragment event = find(activity.getSupportFragmentManager().getFragments(), EventFragment.class);
            if (event == null || event.getView() == null) return false;
            // The header's call to action is set once the event and its tickets are in.
            return event.getView().findViewById(R.id.countdownButton).getVisibility() == View.VISIBLE
                    || ((TextView) event.getView().findViewById(R.id.primaryButton)).getText().length() > 0;
        });
        return find(activity.getSupportFragmentManager().getFragments(), EventFragment.class).getView();
    }

    /** The RSVP statuses the server holds for the signed-in user, read through the app's client. */
    private static List<ContentValues> upcomingRsvps(Application app) throws InterruptedException {
        // Holds either the response body or the ApiError, whichever callback runs and sets it.
        AtomicReference<Object> answer = new AtomicReference<>();
        BitApiClient.fromContext(app).getMyRsvps(new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                answer.set(response.body());
            }

            @Override
            public void onError(Call call, ApiError error) {
                answer.set(error);
            }
        });
        // Turns the callback into a blocking read: waitFor keeps idling until one of the callbacks
        // has stored its value.
        waitFor(() -> answer.get() != null);
        List<ContentValues> rows = new ArrayList<>();
        // Rows are gathered from every list in the response's map; only those with an attendee_id
        // are kept.
        for (List<ContentValues> values : ((GetMyRsvpsResponse) answer.get()).getContentValuesMap().values()) {
            for (ContentValues row : values) {
                if (row.containsKey("attendee_id")) rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void aStreamingEventsButtonOpensTheWatchLinkAndMarksTheUserInterested() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        View page = openEventPage(341);
        View button = page.findViewById(R.id.countdownButton);
        assertEquals("the live-stream button shows", View.VISIBLE, button.getVisibility());
        assertTrue(texts(button).contains("Watch live"));

        button.performClick();
        // peek leaves the intent in the queue, so the next line can take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent watch = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", watch);
        // The watch link must be opened as an ACTION_VIEW intent whose data is the stream's
        // address.
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://live.showfinder.example/e/341", watch.getDataString());
        // The RSVP is sent in the background; the server's answer shows it once it has arrived.
        List<ContentValues> rsvps = new ArrayList<>();
        // Up to 50 fresh reads of the server's RSVPs, stopping at the first read that has event
        // 341 with status 2.
        boolean interested = false;
        for (int i = 0; i < 50 && !interested; i++) {
            rsvps = upcomingRsvps(app);
            for (ContentValues row : rsvps) {
                // Status 2 is the value the test reads as interested; the flag is or-ed, so one
                // matching row is enough.
                interested |= row.getAsInteger("event_id") == 341 && row.getAsInteger("status") == 2;
            }
        }
        assertTrue("the server holds no 'interested' RSVP for event 341: " + rsvps, interested);
    }

    @Test
    public void anEventThatDoesNotStreamHasNoLiveStreamButton() throws InterruptedException {
        View page = openEventPage(342);

        // GONE rather than INVISIBLE: for an event without a stream, the countdown button takes no
        // space.
        assertEquals(View.GONE, page.findViewById(R.id.countdownButton).getVisibility());
        assertEquals("its button sells tickets instead", "Tickets", ((TextView) page.findViewById(R.id.primaryButton)).getText().toString());
    }
}
