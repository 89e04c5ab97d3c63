/*
 * A single test signs in, turns off feature flags, builds the host and confirms through the API
 * that event 322 is among the upcoming RSVPs. It then takes back that RSVP from a row's popup menu
 * and taps a different row to open an event. Rows are found by the start of their title text
 * inside any RecyclerView, after a forced 1080x1920 layout. Server state is polled through
 * blocking RxJava calls until the change shows. The event screen is found by searching the whole
 * fragment tree, because it may sit inside a child fragment manager.
 */
package com.elvavik.screen.account;

import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.net.BitApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.BitApiClient;

/**
 * The RSVP list of the account tab, with the app's own actions (AppRsvpProfileActions): a row's
 * menu takes back the RSVP on the stand-in API server, and a row tap opens the event.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRsvpProfileActionsTest {

    /** The RSVP row whose title starts with text, once it is laid out. */
    private static View row(View view, String text) {
        // Only direct children of a list are rows. A child matches if it holds the event title
        // view and that title begins with the text, so a name matches a longer title that starts
        // with it.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View row = ((RecyclerView) view).getChildAt(i);
                TextView title = row.findViewById(R.id.event_menu_title);
                if (title != null && title.getText().toString().startsWith(text)) {
                    return row;
                }
            }
        }
        // Falls back to searching every child; this also covers a RecyclerView in which no row
        // matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric needs an explicit measure and layout before a RecyclerView attaches rows. The
     * method returns the same root so the call can be nested inside a row lookup.
     */
    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Makes two separate blocking calls, one for the going list and one for the maybe list, and
     * returns true if the id is in either. For example, an id that is only in the maybe list is
     * found on the second pass.
     */
    private static boolean hasUpcomingRsvp(BitApi api, int eventId) {
        for (List<EventStub> events : List.of(
                api.getMyUpcomingRsvpsRx().blockingGet().getGoingEvents().getEventStubs(),
                api.getMyUpcomingRsvpsRx().blockingGet().getMaybeEvents().getEventStubs())) {
            for (EventStub event : events) {
                if (event.getId() == eventId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches depth-first through child fragment managers and returns the first EventFragment in
     * list order, or null if there is none.
     */
    private static EventFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof EventFragment) {
                return (EventFragment) fragment;
            }
            EventFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void anRsvpRowsMenuTakesBackTheRsvpAndATapOpensTheEvent() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        BitApi api = BitApiClient.fromContext(host).getApi();
        // Precondition: the RSVP exists before the menu is used, so the false result later shows
        // that the menu action removed it.
        assertTrue(hasUpcomingRsvp(api, 322));

        // Dana's "maybe" for Lena Frost (event 322): the row's menu offers Not going.
        waitFor(() -> row(laidOut(root), "Lena Frost") != null);
        // This call uses row(root, ...) without laidOut and relies on the layout done during the
        // wait just before it.
        row(root, "Lena Frost").findViewById(R.id.event_menu_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        // The first menu entry must be the not-going action, which is then clicked by its
        // position, 0.
        assertTrue("Not going".contentEquals(((MenuItem) menu.getAdapter().getItem(0)).getTitle()));
        menu.performItemClick(null, 0, 0);
        // Polls the server until the event is gone from both RSVP lists.
        waitFor(() -> !hasUpcomingRsvp(api, 322));
        assertFalse(hasUpcomingRsvp(api, 322));

        // A tap on the row opens the event screen in place of the tab.
        row(laidOut(root), "Oren Vale").performClick();
        // The event fragment may be nested in a child fragment manager, so the whole tree is
        // polled.
        waitFor(() -> find(host.getSupportFragmentManager().getFragments()) != null);
        EventFragment event = find(host.getSupportFragmentManager().getFragments());
        assertNotNull(event);
        // The opened event is only checked not to be 322, the RSVP that was just removed.
        assertFalse(event.requireArguments().getInt("event_id") == 322);
    }
}
