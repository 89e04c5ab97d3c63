/*
 * Tests drive the account tab inside a Robolectric host activity, wait for the server-backed venue
 * lists to render, and then act on rows found by their visible text. A recursive text collector
 * first lays out the host container at a fixed 1080x1920 size, so list rows are attached before
 * they are read. A row finder walks the view tree and returns the first RecyclerView child whose
 * texts include the wanted string. Each test signs in before the activity is built, and the shared
 * check opensRiversideHall taps that venue's row and asserts the venue screen got id 201 and shows
 * its place. Follow state is read back directly through the API client rather than from the
 * screen.
 */
package com.elvavik.screen.account;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.venue.VenueFragment;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.profile.venue.YourVenuesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitApiClient;
import unnamed.FragmentTransactionOptions;

/**
 * The account tab's venue screens, signed in as Dana (user 1 of the stand-in API server, who
 * follows Riverside Hall and The Lantern Room): a venue tapped on the tab's venues page opens the
 * venue screen (through AppManageVenuesActions), which shows the venue that the server returns;
 * the "Your Venues" list opens as the app's venues link opens it and lists the same venues.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabVenuesTest {

    /**
     * Depth-first and pre-order: a TextView's text is added before its children are visited, so
     * the output follows layout order. For example, a row holding a title and a subtitle TextView
     * yields [title, subtitle].
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Measures and lays out the container before reading, because Robolectric runs no layout pass
     * on its own and a RecyclerView attaches no rows until it is laid out. Only attached rows are
     * read, so rows scrolled off the 1920-pixel height are absent from the result.
     */
    private static List<String> texts(Host host) {
        View root = host.findViewById(Host.CONTAINER);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    /** The row of a list that shows the text. */
    private static View rowOf(View view, String text) {
        // Within a RecyclerView, only direct children count as rows, and the first one whose
        // subtree texts include the text is returned. If no row matches, the ViewGroup pass below
        // still searches the list's children, since a RecyclerView is also a ViewGroup.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                texts(list.getChildAt(i), row);
                if (row.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // Null when no list row holds the text, including when the text appears only outside any
        // RecyclerView.
        return null;
    }

    /**
     * Sign-in must come before the activity is built, so the tab loads the signed-in user's data
     * when it is created.
     */
    private static Host openTab() {
        signInAsDana();
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static void opensRiversideHall(Host host) throws InterruptedException {
        // texts(host) runs first in the condition and lays out the container, so the row search
        // that follows runs over attached rows.
        waitFor(() -> texts(host).contains("Riverside Hall") && rowOf(host.findViewById(Host.CONTAINER), "Riverside Hall") != null);
        rowOf(host.findViewById(Host.CONTAINER), "Riverside Hall").performClick();
        // Waits for both the fragment swap and the header text, because the venue screen appears
        // before the venue record has loaded.
        waitFor(() -> host.shown() instanceof VenueFragment && texts(host).contains("Austin, TX"));

        assertTrue(String.valueOf(host.shown()), host.shown() instanceof VenueFragment);
        // A default of -1 makes a missing argument fail the equality check instead of reading as
        // 0.
        assertEquals(201, host.shown().requireArguments().getInt("venue_id", -1));
        // The venue's place, from the server's venue record, in the venue screen's header.
        assertTrue(texts(host).toString(), texts(host).contains("Austin, TX"));
    }

    @Test
    public void aVenueOnTheVenuesPageOpensItsScreen() throws InterruptedException {
        Host host = openTab();
        opensRiversideHall(host);
    }

    @Test
    public void removingAVenueFoundByTheFilterUnfollowsThatVenue() throws Exception {
        Host host = openTab();
        waitFor(() -> texts(host).contains("The Lantern Room") && rowOf(host.findViewById(Host.CONTAINER), "The Lantern Room") != null);
        // The row's parent is the venues RecyclerView; child 0 of that list carries the filter
        // field, found by its id.
        RecyclerView list = (RecyclerView) rowOf(host.findViewById(Host.CONTAINER), "The Lantern Room").getParent();
        ((EditText) list.getChildAt(0).findViewById(R.id.lf_edittext)).setText("lantern");
        // Idling lets the filter's text change run so the list narrows. The texts call afterwards
        // lays out again, so the filtered rows are attached before the row search.
        shadowOf(Looper.getMainLooper()).idle();
        texts(host);
        rowOf(list, "The Lantern Room").findViewById(R.id.overflow_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's menu (an AppCompat popup): pick Remove from its list.
        ListView menu = (ListView) shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        // Every entry with the remove id is clicked, not only the first one; with a single such
        // entry, this is one click.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.remove_artist) {
                menu.performItemClick(null, i, 0);
            }
        }

        // Polls the server until the follow list drops from two venues to one, then checks that
        // the venue left is the one that was not filtered for.
        BitApi api = BitApiClient.fromContext(host).getApi();
        waitFor(() -> followedVenues(api).size() == 1);
        assertEquals(List.of("Riverside Hall"), followedVenues(api));
    }

    private static List<String> followedVenues(BitApi api) {
        List<String> names = new ArrayList<>();
        try {
            // Requests up to 50 followed venues and blocks on the call. An IOException is rethrown
            // as an AssertionError, so the lambda passed to waitFor needs no checked-exception
            // handling.
            for (VenueStub venue : api.getTrackedVenues(50).execute().body().getVenues()) {
                names.add(venue.getName());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return names;
    }

    @Test
    public void yourVenuesListsTheFollowedVenuesAndOpensOne() throws InterruptedException {
        // The list is put in place of the tab's shown fragment through the base class's replace
        // method, with null passed to newInstance.
        Host host = openTab();
        // As the app's venues link opens it (DeepLinkHandler.openYourVenues), from the tab's screen.
        ((BaseChildFragment) host.shown()).tryToReplaceSelfWithFragment(YourVenuesFragment.Companion.newInstance(null),
                FragmentTransactionOptions.defaultOptions());
        // Waits for the fragment and for a venue name that only appears once the list's data has
        // loaded.
        waitFor(() -> host.shown() instanceof YourVenuesFragment && texts(host).contains("The Lantern Room"));

        assertTrue(String.valueOf(host.shown()), host.shown() instanceof YourVenuesFragment);
        List<String> texts = texts(host);
        assertTrue(texts.toString(), texts.contains("Riverside Hall"));
        assertTrue(texts.toString(), texts.contains("The Lantern Room"));
        // Reuses the venue-tap check starting from this list, so the same row helper must be able
        // to find the venue here.
        opensRiversideHall(host);
    }
}
