/*
 * signInAsDana starts the API server and saves credentials before MainActivity is built, so the
 * screen opens signed in. The first test idles once and checks the bottom bar and which fragment
 * fills the container. The second test polls until the discover content has loaded an event card.
 * It then taps the card and checks that an EventFragment replaced discover and that the back stack
 * grew by exactly one entry.
 */
package com.elvavik.activity;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.view.MainNavigatorView;
import com.elvavik.library.search.discover.DiscoverHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as the splash opens it for a signed-in user: the bottom bar shows with the
 * discover tab selected and the discover screen in the container; an event card there opens the
 * event when tapped, once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInTheMainScreenShowsTheBottomBarAndDiscover() {
        signInAsDana();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MainNavigatorView bar = activity.findViewById(R.id.am_bottom_navigation);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getCurrentlySelectedIndex());
        // The fragment itself is the message, so a failure shows what filled the container
        // instead.
        assertTrue(String.valueOf(activity.getSupportFragmentManager().findFragmentById(R.id.am_container)),
                activity.getSupportFragmentManager().findFragmentById(R.id.am_container) instanceof DiscoverHomeFragment);
    }

    @Test
    public void tappingAnEventCardOnDiscoverOpensTheEvent() throws InterruptedException {
        signInAsDana();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View card = null;
        long deadline = System.currentTimeMillis() + 20_000;
        // Each pass idles the looper, re-measures and lays out the container, and searches again.
        // Rows bound from newly arrived data only appear after a fresh layout.
        while (card == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // A tall container lays out every row.
            View container = activity.findViewById(R.id.am_container);
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50_000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 50_000);
            card = findCard(container);
        }
        assertNotNull(card);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.am_container) instanceof DiscoverHomeFragment);
        // The count is taken before the tap, so the later check is relative to whatever entries
        // discover already added.
        int screens = activity.getSupportFragmentManager().getBackStackEntryCount();

        card.performClick();
        // performClick runs the listener at once, but the fragment transaction it commits runs on
        // the main looper, hence the idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getSupportFragmentManager().findFragmentById(R.id.am_container)),
                activity.getSupportFragmentManager().findFragmentById(R.id.am_container) instanceof EventFragment);
        // Exactly one new entry is allowed. A tap that opened the event twice would add two.
        assertEquals(screens + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * The list row (a RecyclerView's child) of the first card that shows an event, or null; the
     * blank cards that stand in for the sections until they load are passed over.
     */
    private static View findCard(View view) {
        // A title with empty text is a blank placeholder and does not match.
        if (view.getId() == R.id.eventCardTitle && ((TextView) view).getText().length() > 0) {
            View row = view;
            // The loop climbs from the title to the ancestor whose parent is the RecyclerView. For
            // a title inside a card layout held by the list, that card layout is the row returned.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // If the climb reaches the top without meeting a RecyclerView, the title is not in a
            // list row and null is returned.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        // The search is depth-first in child order, so the first loaded card in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = findCard(((ViewGroup) view).getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }
}
