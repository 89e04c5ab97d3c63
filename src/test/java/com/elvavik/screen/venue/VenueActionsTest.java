/*
 * Opens a venue page from a live fragment and follows one of its upcoming events to the event
 * page. The account profile fragment, found among the host's fragments, is the caller given to
 * VenueLauncher for venue 201. Each poll lays out the root so list rows get bound. The header's
 * button must read "Tracking", its text must reach a 4.5 contrast against its tint, and the
 * collapsing title must be off. Clicking the event row must open an EventFragment whose arguments
 * carry event id 316.
 */
package com.elvavik.screen.venue;

import static com.elvavik.TestScreens.contrast;
import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.artist_events_ui.venue.VenueFragment;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.screen.VenueLauncher;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The venue page's actions (AppVenueActions): an upcoming event tapped on Riverside Hall's page
 * opens that event's page; its header shows the venue as tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueActionsTest {

    /** The list row one of whose texts contains the words. */
    private static View rowWith(View view, String words) {
        // Searches depth-first. Inside a RecyclerView the direct children are the rows, so a match
        // anywhere in a child's texts returns that whole child, not the inner text view.
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                for (String text : texts(list.getChildAt(i))) {
                    if (text.contains(words)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        // Also runs for a RecyclerView whose rows did not match, so lists nested inside rows are
        // searched too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowWith(((ViewGroup) view).getChildAt(i), words);
                if (row != null) {
                    return row;
                }
            }
        }
        // Null when nothing matches; callers poll until it is non-null.
        return null;
    }

    @Test
    public void anEventOnTheVenuePageOpensItsPage() throws InterruptedException {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        // The profile fragment is awaited before use, because the host adds it after setup
        // returns.
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        BaseChildFragment caller = find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class);

        VenueLauncher.open(caller, 201, null, null);
        waitFor(() -> {
            // Layout each round lets the list bind newly loaded rows; without it the row would
            // never appear.
            layout(root);
            return rowWith(root, "Saffron Skies") != null;
        });
        // The header draws no title of its own over its button, which reads "Tracking" (she
        // tracks the venue) on its colour.
        View header = find(host.getSupportFragmentManager().getFragments(), VenueFragment.class).getView();
        // Awaited separately, because the list row appearing does not show that the header's
        // button has its text yet.
        waitFor(() -> texts(header, R.id.action_button).contains("Tracking"));
        MaterialButton track = header.findViewById(R.id.action_button);
        assertEquals("Tracking", track.getText().toString());
        // The tint is resolved for the button's current drawable state, with 0 when no state
        // matches.
        assertTrue(contrast(track.getCurrentTextColor(),
                track.getBackgroundTintList().getColorForState(track.getDrawableState(), 0)) >= 4.5);
        assertFalse(((CollapsingToolbarLayout) header.findViewById(R.id.collapsing_toolbar)).isTitleEnabled());

        // Laid out again so that the row found belongs to the current layout.
        layout(root);
        View row = rowWith(root, "Saffron Skies");
        assertNotNull(texts(root).toString(), row);

        row.performClick();
        waitFor(() -> {
            layout(root);
            EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
            return event != null && event.getView() != null;
        });
        EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
        assertNotNull(event);
        assertEquals(316, event.requireArguments().getInt("event_id"));
    }
}
