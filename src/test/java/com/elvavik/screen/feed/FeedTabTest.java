package com.elvavik.screen.feed;

import static com.elvavik.TestScreens.contrast;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.viewWithText;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.activityfeed.view.FeedItemViewHeader;
import com.elvavik.library.core.base.BaseActivity;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppLovinInitializer;

/**
 * The feed tab, opened through its tab container (FeedContainerFragmentWrapper) as the main
 * screen's bottom bar opens it: signed in as Dana (user 1 of the stand-in API server), FeedFragment
 * shows her feed from the server, the posts of the users and artists she tracks and her own, the
 * artists that those users track; a post's avatar opens its poster's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {

    /** Stands in for the main screen: one frame that the tab fills, ads set up first as it does. */
    public static class Host extends BaseActivity {
        static final int CONTAINER = View.generateViewId();

        @Override
        public void prepareActivity(Bundle savedInstanceState) {
            AppLovinInitializer.INSTANCE.initAds(this);
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public String getScreenName() {
            return "feed tab host";
        }

        @Override
        public String getToolbarTitle() {
            return null;
        }

        @Override
        public void initLayout(Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
            new FeedContainerFragmentWrapper(this, getSupportFragmentManager(), CONTAINER, (fragment, index, tag) -> { })
                    .showContent(null, false);
        }
    }

    private static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheSignedInUsersFeedFromTheServer() throws InterruptedException {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View tab = host.findViewById(Host.CONTAINER);

        waitFor(() -> texts(tab).contains("Best show of the year last night."));

        String shown = texts(tab);
        // Her own post, and those of an artist and a user she tracks.
        assertTrue(shown, shown.contains("Best show of the year last night."));
        assertTrue(shown, shown.contains("Two new shows announced for next month."));
        assertTrue(shown, shown.contains("Found three new bands through this app this week."));
        // An artist that a user she tracks has tracked: the row names both, its time between them.
        assertTrue(shown, shown.matches("(?s).*Priya Nair tracked\n[^\n]*\nThe Low Tides\n.*"));
        // A post of a user she doesn't track is not in her feed.
        assertFalse(shown, shown.contains("My ears are still ringing."));
    }

    @Test
    public void aPostersAvatarOpensTheirPage() throws InterruptedException {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View tab = host.findViewById(Host.CONTAINER);
        String samsPost = "Anyone going to Riverside Hall this weekend?";
        waitFor(() -> texts(tab).contains(samsPost));

        rowOf(tab, samsPost).findViewById(R.id.feed_item_header_avatar).performClick();
        waitFor(() -> texts(tab).contains("Sam Okafor\nAustin, TX, United States"));

        String shown = texts(tab);
        assertTrue(shown, shown.contains("Sam Okafor\nAustin, TX, United States"));
        // Both read on the header's colour.
        int header = ((MaterialShapeDrawable) tab.findViewById(R.id.appbar).getBackground()).getFillColor().getDefaultColor();
        for (int id : new int[] {R.id.toolbar_anchored_title, R.id.wup_location}) {
            double ratio = contrast(((TextView) tab.findViewById(id)).getCurrentTextColor(), header);
            assertTrue(String.valueOf(ratio), ratio >= 4.5);
        }
    }

    @Test
    public void deletingHerOwnPostFromItsMenuRemovesIt() throws InterruptedException {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View tab = host.findViewById(Host.CONTAINER);
        String herPost = "Best show of the year last night.";
        waitFor(() -> texts(tab).contains(herPost));

        FeedItemViewHeader header = rowOf(tab, herPost).findViewById(R.id.feed_item_header);
        header.findViewById(R.id.feed_item_header_menu_button).performClick();
        header.popupMenu.getMenu().performIdentifierAction(R.id.menu_hide_similar_item, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> !texts(tab).contains(herPost));
        assertFalse(texts(tab).contains(herPost));
    }

    /** The feed row that shows the text. */
    private static View rowOf(View tab, String text) {
        View view = viewWithText(tab, text);
        while (view.findViewById(R.id.feed_item_header_avatar) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
