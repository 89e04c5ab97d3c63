/*
 * Tests the account tab by building the Host activity after signing in as Dana and reading the
 * tab's views back as text. Each test waits with waitFor until the server's data shows in the list
 * rows, laying the tree out again on each poll. It then either checks the RSVP, artist and venue
 * lists, or removes an artist and asks the server, through BitApiClient's API, for the
 * tracked-artist count. An artist is removed through a row menu, a filtered list or an action
 * mode. rowOf, removeFromItsMenu, untrackFromActionMode and undoButtons are the shared helpers
 * that find rows and drive menus and snackbars.
 */
package com.elvavik.library.profile.account;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.account.AccountContainerFragmentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitApiClient;

/**
 * The account tab, opened through its tab container (AccountContainerFragmentWrapper) as the main
 * screen's bottom bar opens it: signed in as Dana (user 1 of the stand-in API server), the RSVPs
 * page lists her RSVPed events and the artists page the artists she tracks, both from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /** Signs Dana in and opens the account tab. */
    private static View openTab() {
        // Sign-in comes before the activity is built, so the tab created during setup already has
        // Dana's credentials; the view returned is the Host's container that holds the tab.
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        return host.findViewById(Host.CONTAINER);
    }

    @Test
    public void showsTheSignedInUsersRsvpsArtistsAndVenues() throws InterruptedException {
        View root = openTab();

        ViewPager pager = root.findViewById(R.id.pager);
        // The pager has exactly three pages and page 0 is titled RSVPs; the artist and venue rows
        // checked further down are read from the same view tree.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("RSVPs", pager.getAdapter().getPageTitle(0).toString());

        // Her RSVPs, each titled artist @ venue: Lena Frost (in 4 days), Oren Vale (in 43 days),
        // then the past one, The Low Tides (19 days ago).
        waitFor(() -> {
            // Each poll lays the tree out again before reading texts, because a RecyclerView
            // creates row views for newly received items only during layout.
            layout(root);
            return texts(root, R.id.event_menu_title).size() >= 3;
        });
        List<String> events = texts(root, R.id.event_menu_title);
        // The wait stops at three or more titles, so checking for exactly three here catches any
        // extra row.
        assertEquals(3, events.size());
        assertEquals("Lena Frost @ Sound Garden Hall", events.get(0));
        assertTrue(events.toString(), events.get(1).startsWith("Oren Vale"));
        assertTrue(events.toString(), events.get(2).startsWith("The Low Tides"));

        // Her tracked artists, from the server, on the artists page.
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.artist_name).contains("Nova Reyes");
        });
        List<String> artists = texts(root, R.id.artist_name);
        assertTrue(artists.toString(), artists.contains("The Paper Lanterns"));
        assertTrue(artists.toString(), artists.contains("Ruby Calder"));

        // And the venues she follows, on the venues page.
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.venue_name).size() >= 2;
        });
        List<String> venues = texts(root, R.id.venue_name);
        assertTrue(venues.toString(), venues.contains("Riverside Hall"));
        assertTrue(venues.toString(), venues.contains("The Lantern Room"));
    }

    @Test
    public void untrackingAnArtistFromItsMenuReachesTheServer() throws InterruptedException {
        View root = openTab();
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.artist_name).contains("Nova Reyes");
        });
        // Removes Nova Reyes through the menu on her own row, the same path a tap on the row's
        // menu button takes.
        removeFromItsMenu(rowOf(root, R.id.artist_name, "Nova Reyes"));

        BitApi api = BitApiClient.fromContext(root.getContext()).getApi();
        // The removal reaches the server on its own schedule, so the count is polled until it
        // reads 4, and the screen is then polled separately until her row is gone.
        waitFor(() -> api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount() == 4);
        assertEquals(4, api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount());
        waitFor(() -> {
            layout(root);
            return !texts(root, R.id.artist_name).contains("Nova Reyes");
        });
        assertTrue(!texts(root, R.id.artist_name).contains("Nova Reyes"));
    }

    /** Opens the row's menu (an AppCompat popup) and picks Remove from its list. */
    private static void removeFromItsMenu(View row) {
        // Clicking the row's menu view opens a popup; idling the main looper lets it show, so
        // Robolectric can hand it back as the latest popup window.
        row.findViewById(R.id.artist_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content is a ListView whose adapter items are MenuItems, so the Remove entry
        // is found by its id rather than by a fixed position.
        ListView menu = (ListView) shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        int remove = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_remove_artist) {
                remove = i;
            }
        }
        // Clicking the matched position invokes the menu's item listener, as a tap on that entry
        // would.
        menu.performItemClick(null, remove, 0);
    }

    @Test
    public void removingAnArtistFoundByTheFilterUntracksThatArtist() throws Exception {
        View root = openTab();
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.artist_name).contains("Ruby Calder");
        });
        // rowOf returns a direct child of a RecyclerView, so its parent is the artist list, whose
        // first child holds the filter field.
        RecyclerView list = (RecyclerView) rowOf(root, R.id.artist_name, "Ruby Calder").getParent();
        ((EditText) list.getChildAt(0).findViewById(R.id.lf_edittext)).setText("ruby");
        // Idling applies the filter text, and the layout that follows redraws the list, so the row
        // found next is Ruby Calder's row in the filtered list.
        shadowOf(Looper.getMainLooper()).idle();
        layout(root);
        removeFromItsMenu(rowOf(list, R.id.artist_name, "Ruby Calder"));

        BitApi api = BitApiClient.fromContext(root.getContext()).getApi();
        waitFor(() -> api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount() == 4);
        List<String> tracked = new ArrayList<>();
        for (ArtistStub artist : api.getTrackedArtists(50).execute().body().getArtists()) {
            tracked.add(artist.getName());
        }
        assertEquals(4, tracked.size());
        assertTrue(tracked.toString(), !tracked.contains("Ruby Calder"));
    }

    @Test
    public void tappingAManagedArtistRowThatTheFilterRemovesIsIgnored() throws Exception {
        // The managed-artist list is stored after sign-in and before the activity is built, so the
        // tab has it when it first loads; this is why the test builds the activity itself instead
        // of calling openTab.
        signInAsDana();
        // Ruby Calder (122) is an artist Dana manages, listed in its own section.
        AppPreferences.peekInstance().setManagedArtists(new ArrayList<>(List.of(122)));
        View root = Robolectric.buildActivity(Host.class).setup().get().findViewById(Host.CONTAINER);
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.artist_name).contains("Ruby Calder") && texts(root, R.id.artist_name).contains("Nova Reyes");
        });
        // This row view is taken before the filter changes, so the click lands on a view the
        // filter is about to drop from the list.
        View ruby = rowOf(root, R.id.artist_name, "Ruby Calder");
        RecyclerView list = (RecyclerView) ruby.getParent();
        ((EditText) list.getChildAt(0).findViewById(R.id.lf_edittext)).setText("nova");
        // Its row is leaving the list and has no position until the next layout.
        ruby.performClick();
        // Advancing the main looper by one second runs posted and delayed main-thread work. The
        // test passes only if the click on the departing row did nothing and the list ends with
        // Nova Reyes alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(root);
        assertEquals(List.of("Nova Reyes"), texts(list, R.id.artist_name));
    }

    /** Long-presses the artist's row and picks untrack in the action mode that opens. */
    private static void untrackFromActionMode(View root, String name) {
        layout(root);
        View row = rowOf(root, R.id.artist_name, name);
        // A long press starts the adapter's action mode; the untrack item on that mode's menu is
        // then invoked by its id, and idling lets the removal and its snackbar run.
        row.performLongClick();
        ManageArtistsAdapter adapter = (ManageArtistsAdapter) ((RecyclerView) row.getParent()).getAdapter();
        adapter.getActionMode().getMenu().performIdentifierAction(R.id.untrack_action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The snackbar action buttons under the view, oldest snackbar first. */
    private static void undoButtons(View view, List<View> out) {
        // Only action buttons that are shown are collected, so hidden or dismissed snackbars are
        // skipped; children are visited in order, depth first.
        if (view.getId() == com.google.android.material.R.id.snackbar_action && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                undoButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void undoingTheSecondOfTwoUntracksStillUntracksTheFirst() throws InterruptedException {
        View root = openTab();
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.artist_name).contains("Nova Reyes") && texts(root, R.id.artist_name).contains("Ruby Calder");
        });
        untrackFromActionMode(root, "Nova Reyes");
        untrackFromActionMode(root, "Ruby Calder");
        // Undo on the second snackbar brings Ruby Calder back; Nova Reyes stays untracked.
        List<View> undo = new ArrayList<>();
        // Searching from the window's root view also covers snackbars attached outside the tab's
        // own views.
        undoButtons(root.getRootView(), undo);
        // The last button found belongs to the second untrack, given the oldest-first order that
        // undoButtons collects in.
        undo.get(undo.size() - 1).performClick();
        // Three seconds of looper time run the delayed main-thread work left by both snackbars and
        // the undo before the server is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        BitApi api = BitApiClient.fromContext(root.getContext()).getApi();
        // A total of 4 means only one untrack reached the server; Ruby Calder still showing below
        // means the undone one was hers.
        waitFor(() -> api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount() == 4);
        assertEquals(4, api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount());
        layout(root);
        assertTrue(texts(root, R.id.artist_name).toString(), texts(root, R.id.artist_name).contains("Ruby Calder"));
    }

    /** The list row (a direct child of a RecyclerView) that holds a text view showing text. */
    private static View rowOf(View view, int id, String text) {
        // Rows are matched only among a RecyclerView's direct children, and a matching text
        // anywhere inside a row returns that whole row.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), id).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Without a match at this level, the search descends into every child, including a
        // RecyclerView's own rows. It returns the first row found in tree order, or null when no
        // row holds the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), id, text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
