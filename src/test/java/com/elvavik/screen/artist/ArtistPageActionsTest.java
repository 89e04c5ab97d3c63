/*
 * Each test starts from openThePaperLanterns, which signs in, disables feature flags, builds the
 * host, taps the artist row in the account tab and waits for the artist page to show the artist's
 * name. That method fills the shared fields host, root and page, which the other helpers read. The
 * helpers lay out the root on each poll, find views by exact visible text or list rows by
 * contained text, and locate fragments anywhere in the nested fragment tree. Tests then follow a
 * card's "View all", a past-events tab, options-menu items or direct share calls, and check which
 * fragment is shown, its loaded texts, the intents started or the toasts.
 */
package com.elvavik.screen.artist;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.artist.ArtistFragment;
import com.elvavik.library.artist_events_ui.artist.past.ArtistPastEventsFragment;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.screen.artist.feed.ArtistFeedFragment;
import com.elvavik.screen.artist.reviews.ArtistReviewsFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.SnapShareApi;

/**
 * The artist page's own actions (AppArtistActions), from the page as the app opens it: signed in
 * as Dana, a tap on The Paper Lanterns in her account tab's artists opens the page, whose rows and
 * menu lead to the artist's posts, past events, fan reviews, the "add a missing event" popup and
 * sharing, each against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageActionsTest {

    /**
     * Set by openThePaperLanterns and null until it runs, so each test must call that method
     * first.
     */
    private Host host;
    private View root;
    private ArtistFragment page;

    /**
     * Matches only a TextView whose whole text equals the string and which isShown, so hidden
     * copies of the text, such as those in unselected tabs, are skipped. The search is depth-first
     * and the first match wins.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    /**
     * A direct RecyclerView child counts as a row if any text in its subtree equals the string.
     * When no row matches, the search carries on through every child.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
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

    /**
     * A generic depth-first search through nested child fragment managers, which returns the first
     * fragment of the given class.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Polls until a fragment of the type exists, then asserts it is non-null with the type's
     * simple name, so a timeout reports which screen never appeared.
     */
    private <T> T shown(Class<T> type) throws InterruptedException {
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), type) != null);
        T fragment = find(host.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName() + " shown", fragment);
        return fragment;
    }

    private void openThePaperLanterns() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        host = Robolectric.buildActivity(Host.class).setup().get();
        root = host.findViewById(android.R.id.content);
        // Layout runs inside each poll, so rows loaded since the last check get attached before
        // the search.
        waitFor(() -> {
            layout(root);
            return rowWithText(root, "The Paper Lanterns") != null;
        });
        rowWithText(root, "The Paper Lanterns").performClick();
        page = shown(ArtistFragment.class);
        // The page fragment exists before its data arrives, so the wait continues until its view
        // shows the artist name.
        waitFor(() -> {
            layout(root);
            return page.getView() != null && texts(page.getView()).contains("The Paper Lanterns");
        });
    }

    /** Scrolls the artist page's list until a view with the text shows, and returns it. */
    private View scrollTo(String text) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> {
            layout(root);
            // Scrolls one position at a time from the top until the text shows or the adapter's
            // items run out, with a layout after each scroll to attach the new rows. For example,
            // if the text is at position 5, positions 0 to 5 are scrolled to, and the loop
            // condition then finds the text and stops.
            for (int i = 0; i < list.getAdapter().getItemCount() && withText(list, text) == null; i++) {
                list.scrollToPosition(i);
                layout(root);
            }
            return withText(list, text) != null;
        });
        View view = withText(list, text);
        assertNotNull(text + " on the artist page", view);
        return view;
    }

    /** The "View all" of the page's card with this title. */
    private void viewAll(String cardTitle) throws InterruptedException {
        // The "View all" button is looked up among the siblings of the card title, inside the
        // title's parent.
        View title = scrollTo(cardTitle);
        ((ViewGroup) title.getParent()).findViewById(R.id.card_view_more).performClick();
    }

    /**
     * Waits for the expected text before reading, so the returned list reflects loaded data and
     * not an empty view.
     */
    private List<String> textsOf(Fragment fragment, String expected) throws InterruptedException {
        waitFor(() -> {
            layout(root);
            return fragment.getView() != null && texts(fragment.getView()).contains(expected);
        });
        return texts(fragment.getView());
    }

    @Test
    public void viewAllPostsOpensTheArtistsFeedWithTheServersPosts() throws InterruptedException {
        openThePaperLanterns();
        viewAll("Latest post");

        ArtistFeedFragment feed = shown(ArtistFeedFragment.class);
        List<String> shown = textsOf(feed, "New tour dates are up. Which city should we add next?");
        assertTrue(shown.toString(), shown.contains("New tour dates are up. Which city should we add next?"));
        assertEquals("The Paper Lanterns", feed.getToolbarTitle());

        // A tap on the artist that this feed already shows opens nothing more.
        int before = host.getSupportFragmentManager().getBackStackEntryCount();
        // The name is tapped inside the feed itself. An unchanged back-stack count and the same
        // feed instance show that no new screen was pushed.
        View name = withText(feed.getView(), "The Paper Lanterns");
        assertNotNull(texts(feed.getView()).toString(), name);
        name.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, host.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(find(host.getSupportFragmentManager().getFragments(), ArtistFeedFragment.class) == feed);
    }

    @Test
    public void showMorePastEventsOpensThePastEventsPageAndATapOpensTheEvent() throws InterruptedException {
        openThePaperLanterns();
        View upcoming = scrollTo("Upcoming");
        // The tab strip is the nearest TabLayout ancestor of the "Upcoming" title, and tab 1 is
        // selected to switch the card to past events.
        TabLayout tabs = findTabs(upcoming);
        tabs.getTabAt(1).select();
        // The click goes to the list row that encloses the button text, not to the text view
        // itself.
        rowOf(scrollTo("Show more past events")).performClick();

        ArtistPastEventsFragment past = shown(ArtistPastEventsFragment.class);
        List<String> shown = textsOf(past, "The Paper Lanterns with Ivy Marsh");
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns with Ivy Marsh"));
        // The twelve past shows of the stand-in server, and not the one ahead.
        waitFor(() -> past.getAdapter().getItemCount() >= 12);
        assertEquals(12, past.getViewModel().getListObservable().blockingFirst().getItems().size());
        assertFalse("no further page", past.getViewModel().hasMore());

        rowWithText(past.getView(), "The Paper Lanterns with Ivy Marsh").performClick();
        shown(EventFragment.class);
    }

    /**
     * Walks up from the view until the parent is a RecyclerView. The view must be inside one;
     * above the window's root, the parent is not a View and the cast throws.
     */
    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Stops at the nearest TabLayout ancestor, or returns null once the parent is no longer a
     * View.
     */
    private static TabLayout findTabs(View view) {
        View parent = view;
        while (parent != null && !(parent instanceof TabLayout)) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return (TabLayout) parent;
    }

    @Test
    public void fanReviewsOpensTheArtistsReviewsFromTheServer() throws InterruptedException {
        openThePaperLanterns();
        viewAll("Fan reviews");

        ArtistReviewsFragment reviews = shown(ArtistReviewsFragment.class);
        List<String> shown = textsOf(reviews, "Best show of the year. They played for almost three hours.");
        assertTrue(shown.toString(), shown.contains("Best show of the year. They played for almost three hours."));
    }

    private Activity missingEventPopup() throws InterruptedException {
        openThePaperLanterns();
        // The menu handler is called directly with a RoboMenuItem that carries the item id,
        // instead of opening the overflow menu.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.add_missing_data));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("popup started", started);
        assertEquals(AddMissingEventPopupActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities and does not launch them, so the popup is
        // built from the recorded intent.
        ActivityController<AddMissingEventPopupActivity> popup = Robolectric.buildActivity(AddMissingEventPopupActivity.class, started).setup();
        return popup.get();
    }

    @Test
    public void aTicketLinkForAMissingEventGoesToSupportAndClosesThePopup() throws InterruptedException {
        Activity popup = missingEventPopup();
        // The link flow: the button shows the link field, the field is filled, and the link is
        // submitted.
        popup.findViewById(R.id.aermep_paste_link_button).performClick();
        ((TextView) popup.findViewById(R.id.aermep_paste_link_edit_text)).setText("https://tickets.example/paper-lanterns-dallas");
        popup.findViewById(R.id.aermep_submit_pasted_link).performClick();

        waitFor(popup::isFinishing);
        assertTrue("popup closed", popup.isFinishing());
        // A successful submit finishes the popup with RESULT_OK and shows a thank-you toast.
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("Thanks for your feedback! It helps make the app better.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyMissingEventReportIsRefusedAndThePopupStaysOpen() throws InterruptedException {
        Activity popup = missingEventPopup();
        popup.findViewById(R.id.aermep_paste_link_button).performClick();
        // Submits without entering a link; the test expects an error toast and expects the popup
        // not to finish.
        popup.findViewById(R.id.aermep_submit_pasted_link).performClick();

        // Waits for a toast to appear at all, then checks its exact text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse("popup stays", popup.isFinishing());
    }

    @Test
    public void sharingTheArtistOffersItsLinkToTheDevicesApps() throws InterruptedException {
        openThePaperLanterns();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.share_artist));

        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull("chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser. The inner ACTION_SEND intent is read from
        // EXTRA_INTENT, and its text must be the artist's link carrying a source parameter.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.artists.example/a/101?came_from=206", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSnapchatShareOfTheArtistGoesToSnapchatAndAnInstagramOneWithoutTheArtistSendsNothing() throws InterruptedException {
        openThePaperLanterns();
        // A new actions object is called directly with artist id 101 and null artist details.
        AppArtistActions actions = new AppArtistActions();

        // Instagram's story needs the artist's details; before they are known nothing goes out.
        actions.onShareArtist(host, page, 101, null, 1, unnamed.ShareTarget.INSTAGRAM);
        // After idling, no activity has been started on the application, because the artist
        // details passed in are null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());

        actions.onShareArtist(host, page, 101, null, 1, unnamed.ShareTarget.SNAPCHAT);
        // The other target starts right away. Its intent is read from the application's
        // started-activity queue and must be addressed to that app's package with an attachment
        // URL extra.
        Intent share = shadowOf(host.getApplication()).getNextStartedActivity();
        assertNotNull("share started", share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SnapShareApi.SNAPCHAT_PACKAGE, share.getPackage());
        assertEquals("https://www.concertapp.example/", share.getStringExtra(SnapShareApi.EXTRA_ATTACHMENT_URL));
    }
}
