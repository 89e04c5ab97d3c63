/*
 * Each screen test starts from startSignedIn, opens festival 401 with
 * FestivalLauncher.openFestival on the account tab, and polls festivalTexts until the page's data
 * has arrived. The follow test then taps Follow and waits both for the label to change and for
 * followStatus to read the stored row from the app's content provider, so it checks the screen and
 * the database together. The last test calls FestivalHeaderUtils.resolvePrimaryButtonMode directly
 * on a ticket parsed with Gson, with no screen at all.
 */
package com.elvavik.screen;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.contrast;
import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.viewWithText;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.festivals.FestivalDetailsFragment;
import com.elvavik.library.festivals.view.FestivalHeaderUtils;
import com.elvavik.library.festivals.view.PrimaryButtonMode;
import com.elvavik.library.profile.account.AccountProfileFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * The festival screen, opened as the routes and list actions open it: FestivalLauncher replaces the
 * calling child screen (here the account tab) with FestivalDetailsFragment, which loads festival
 * 401 from the stand-in API server and shows its name and its lineup.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalLauncherTest {

    /**
     * Returns only once the account tab exists, so callers can take it as the caller for
     * openFestival without a null check.
     */
    private static Host startSignedIn() throws InterruptedException {
        signInAsDana();
        // No remote settings: nothing at the start sets the feature flags yet.
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        return host;
    }

    /**
     * Lays the content view out at 1080 by 1920 before reading, so that lists have their rows. It
     * returns an empty list while the festival page or its view is missing, which keeps waitFor
     * conditions false instead of throwing.
     */
    private static List<String> festivalTexts(Host host) {
        View root = host.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        FestivalDetailsFragment festival = find(host.getSupportFragmentManager().getFragments(), FestivalDetailsFragment.class);
        return festival == null || festival.getView() == null ? new ArrayList<>() : texts(festival.getView());
    }

    @Test
    public void openingFestival401ShowsItsNameAndLineupFromTheServer() throws InterruptedException {
        Host host = startSignedIn();
        BaseChildFragment caller = find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class);

        FestivalLauncher.openFestival(caller, 401, null, null);

        // Checks the lineup names against the joined list string, so they match even when they sit
        // inside a longer text, while the festival name must be a whole text.
        waitFor(() -> festivalTexts(host).contains("Lakeshore Sound Festival")
                && festivalTexts(host).toString().contains("Iron Meadow"));
        FestivalDetailsFragment festival = find(host.getSupportFragmentManager().getFragments(), FestivalDetailsFragment.class);
        assertTrue("festival screen opened", festival != null && festival.getView() != null);
        assertEquals(401, festival.requireArguments().getInt("festival_id"));
        List<String> shown = festivalTexts(host);
        assertTrue(shown.toString(), shown.contains("Lakeshore Sound Festival"));
        assertTrue(shown.toString(), shown.contains("Austin, TX"));
        // The lineup: the festival's two events.
        assertTrue(shown.toString(), shown.toString().contains("Iron Meadow"));
        assertTrue(shown.toString(), shown.toString().contains("Lena Frost"));
    }

    /**
     * Reads the status column of the tracking row for parentId. It gives -1 when the query returns
     * no cursor or no row, so before any follow the check reads -1, and a stored follow gives its
     * status, such as 1. Try-with-resources closes the cursor.
     */
    private static int followStatus(Host host, int parentId) {
        try (Cursor cursor = host.getContentResolver().query(Tables.FestivalTracking.CONTENT_URI, new String[]{"status"},
                "festival_parent_id = ?", new String[]{String.valueOf(parentId)}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void followingTheFestivalReachesTheServerAndShowsFollowing() throws InterruptedException {
        Host host = startSignedIn();
        BaseChildFragment caller = find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class);
        FestivalLauncher.openFestival(caller, 401, null, null);
        waitFor(() -> festivalTexts(host).contains("Follow"));
        FestivalDetailsFragment festival = find(host.getSupportFragmentManager().getFragments(), FestivalDetailsFragment.class);

        // The header draws no title of its own over its buttons; its Follow button reads on its own colour
        assertFalse(((CollapsingToolbarLayout) festival.getView().findViewById(R.id.collapsingToolbar)).isTitleEnabled());
        com.google.android.material.button.MaterialButton follow =
                (com.google.android.material.button.MaterialButton) viewWithText(festival.getView(), "Follow");
        // Compares the text colour with the button tint resolved for its current drawable state,
        // falling back to 0 when no state matches; 4.5 is the usual minimum contrast ratio for
        // normal text.
        assertTrue(contrast(follow.getCurrentTextColor(),
                follow.getBackgroundTintList().getColorForState(follow.getDrawableState(), 0)) >= 4.5);
        follow.performClick();

        // The follower row (festival_parent_id 41) is stored once the server took the follow.
        waitFor(() -> festivalTexts(host).contains("Following") && followStatus(host, 41) == 1);
        assertTrue(festivalTexts(host).toString(), festivalTexts(host).contains("Following"));
        assertEquals(1, followStatus(host, 41));
    }

    @Test
    public void aFestivalWhoseTicketsAreAllFreeShowsFree() {
        // Gson fills only id and ticket_type, and every other field keeps Gson's default, so the
        // ticket carries nothing but its Free type.
        List<Ticket> tickets = Collections.singletonList(new Gson().fromJson("{\"id\":1,\"ticket_type\":\"Free\"}", Ticket.class));

        // Free is a single instance, so equality here means the resolver chose that mode for a
        // list of only free tickets.
        assertEquals(PrimaryButtonMode.Free.INSTANCE, FestivalHeaderUtils.resolvePrimaryButtonMode(tickets, true, false, false));
    }
}
