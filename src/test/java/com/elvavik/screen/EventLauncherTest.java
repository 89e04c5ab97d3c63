/*
 * Each test signs Dana in, clears the feature flags and builds Host. It then drives the real
 * screens and polls with waitFor, laying the view tree out on each poll, until the text it expects
 * appears, because the screens load their data asynchronously. The first test reaches the event
 * through taps on an artist row and the artist page. The second calls EventLauncher.openEvent on
 * the account tab directly. The third opens the page with openEventFromTheProfile, opens the share
 * sheet from its menu and recreates the activity through its controller.
 */
package com.elvavik.screen;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.openEventFromTheProfile;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.sharing.SharingOptionsFragment;
import com.elvavik.library.profile.account.AccountProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;


/**
 * The event screen, opened as the app's screens open it: EventLauncher replaces the calling child
 * screen (here the account tab) with EventFragment, which loads event 301 from the stand-in API
 * server and shows its title and venue. Its share sheet, left open when the system recreates the
 * screen, closes rather than stay without the page's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLauncherTest {

    /**
     * Searches depth-first for the row that shows text. Inside a RecyclerView it returns the
     * direct child whose texts contain text, which is the row that takes the click rather than a
     * TextView inside it. Other groups, and lists with no matching row, are searched child by
     * child, so rows of nested lists are found too. It returns null when no row matches.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void anEventOnTheArtistPageOpensTheEventScreen() throws InterruptedException {
        // Sign-in and the cleared flags come before the activity is built, so the screens it
        // creates start with them.
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> {
            // Robolectric lays nothing out on its own, and a RecyclerView adds its rows only
            // during layout, so each poll lays out first.
            layout(root);
            return rowWithText(root, "The Paper Lanterns") != null;
        });
        rowWithText(root, "The Paper Lanterns").performClick();
        // Waits for the artist page as well as the row, so that a row still showing on the
        // previous screen is not the one tapped.
        waitFor(() -> {
            layout(root);
            return find(host.getSupportFragmentManager().getFragments(),
                    com.elvavik.library.artist_events_ui.artist.ArtistFragment.class) != null
                    && rowWithText(root, "Austin, TX") != null;
        });
        View eventRow = rowWithText(root, "Austin, TX");
        assertTrue(texts(root).toString(), eventRow != null);

        eventRow.performClick();

        waitFor(() -> {
            layout(root);
            EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
            return event != null && event.getView() != null
                    && texts(event.getView()).contains("The Paper Lanterns with Ivy Marsh");
        });
        EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
        assertTrue("event screen opened", event != null && event.getView() != null);
        List<String> shown = texts(event.getView());
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns with Ivy Marsh"));
        // The artist's one upcoming event.
        assertTrue(String.valueOf(event.getArguments()), event.requireArguments().getInt("event_id") == 331);
    }

    @Test
    public void openingEvent301ShowsItsTitleAndVenueFromTheServer() throws InterruptedException {
        signInAsDana();
        // No remote settings: nothing at the start sets the feature flags yet.
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        // The account tab is the child screen that openEvent replaces.
        BaseChildFragment caller = find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class);

        EventLauncher.openEvent(caller, 301, null, null);

        waitFor(() -> {
            // Measures at exactly 1080 by 1920 pixels, so the page's views get a size and its
            // lists get their rows.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
            // Waits until both texts show, so the assertions below read a fully loaded page.
            return event != null && event.getView() != null && texts(event.getView()).contains("Riverside Hall")
                    && texts(event.getView()).contains("The Paper Lanterns with Ivy Marsh");
        });
        EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
        assertTrue("event screen opened", event != null && event.getView() != null);
        List<String> shown = texts(event.getView());
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns with Ivy Marsh"));
        assertTrue(shown.toString(), shown.contains("Riverside Hall"));
    }

    @Test
    public void theShareSheetOfAnEventClosesWhenTheSystemRecreatesTheScreen() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        // Keeps the controller so the activity can be recreated later.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // Selects the share item through the event page's menu handler, which opens the sharing
        // sheet.
        openEventFromTheProfile(host, 301, "Riverside Hall").onMenuOptionItemSelected(new RoboMenuItem(R.id.menu_share));
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(SharingOptionsFragment.TAG) != null);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(SharingOptionsFragment.TAG));

        // A rotation: the sheet that comes back has lost the page's listener, so its taps would do nothing.
        controller.recreate();
        // After recreate, controller.get() is the new activity while host still points at the
        // destroyed one, so the sheet is looked up through the controller.
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(SharingOptionsFragment.TAG) == null);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(SharingOptionsFragment.TAG));
    }
}
