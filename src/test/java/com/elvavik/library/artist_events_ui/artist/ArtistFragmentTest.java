package com.elvavik.library.artist_events_ui.artist;

import static com.elvavik.TestScreens.contrast;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.view.MaterialButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.Analytics;
import unnamed.ArgumentsReader;
import unnamed.BitApiClient;

/**
 * The artist screen, opened as the app opens it from a list of artists: signed in as Dana, a tap
 * on The Paper Lanterns in her account tab's artists page goes through ArtistLauncher to
 * ArtistFragment, which shows the artist's name, bio and events from the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistFragmentTest {

    static class NoFlags implements ArgumentsReader {
        @Override
        public String getString(String key) {
            return null;
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return defaultValue;
        }

        @Override
        public boolean containsKey(String key) {
            return false;
        }

        @Override
        public Object getValue(String key) {
            return null;
        }
    }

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

    private static ArtistFragment artistFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ArtistFragment) {
                return (ArtistFragment) fragment;
            }
            ArtistFragment child = artistFragment(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Signs Dana in, opens her account tab and taps The Paper Lanterns in her artists list. */
    private static ArtistFragment openArtistFromAccountTab() throws InterruptedException {
        signInAsDana();
        // No remote settings: nothing at the start sets the feature flags yet (remote config is not
        // joined), so the header's listen threshold is the default.
        Analytics.getInstance().setFeatureFlags(new NoFlags());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);

        waitFor(() -> {
            layout(root);
            return rowWithText(root, "The Paper Lanterns") != null;
        });
        rowWithText(root, "The Paper Lanterns").performClick();

        waitFor(() -> artistFragment(host.getSupportFragmentManager().getFragments()) != null);
        ArtistFragment fragment = artistFragment(host.getSupportFragmentManager().getFragments());
        assertTrue("artist screen opened", fragment != null);
        waitFor(() -> {
            layout(root);
            return fragment.getView() != null
                    && texts(fragment.getView()).contains("The Paper Lanterns is a rock act known for long, loud and happy live shows.");
        });
        return fragment;
    }

    @Test
    public void tappingATrackedArtistOpensItsPageWithTheServersData() throws InterruptedException {
        ArtistFragment fragment = openArtistFromAccountTab();
        List<String> shown = texts(fragment.getView());
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns"));
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns is a rock act known for long, loud and happy live shows."));
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertTrue(shown.toString(), list.getAdapter().getItemCount() > 2);
        // The header draws no title of its own over the page; its white lines and the follow
        // button's label read on their colours
        CollapsingToolbarLayout collapsing = fragment.getView().findViewById(R.id.collapsing_toolbar);
        assertNull(collapsing.getTitle());
        TextView name = fragment.getView().findViewById(R.id.artist_name_text);
        int headerColor = ((ColorDrawable) ((View) collapsing.getParent()).getBackground()).getColor();
        assertTrue(contrast(name.getCurrentTextColor(), headerColor) >= 4.5);
        MaterialButton follow = fragment.getView().findViewById(R.id.follow_button);
        assertTrue(contrast(follow.getCurrentTextColor(),
                follow.getBackgroundTintList().getColorForState(follow.getDrawableState(), 0)) >= 4.5);
    }

    @Test
    public void theFollowButtonOfATrackedArtistUntracksItOnTheServer() throws InterruptedException {
        ArtistFragment fragment = openArtistFromAccountTab();
        View follow = fragment.getView().findViewById(R.id.follow_button);
        waitFor(follow::isSelected);
        assertTrue("shown as followed", follow.isSelected());
        BitApi api = BitApiClient.fromContext(fragment.requireContext()).getApi();
        assertEquals(5, api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount());

        follow.performClick();

        waitFor(() -> api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount() == 4);
        assertEquals(4, api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount());
        waitFor(() -> !follow.isSelected());
        assertTrue("shown as not followed", !follow.isSelected());
    }

    /** The artist's latest post, further down the page, names the artist who posted it. */
    @Test
    public void theLatestPostNamesTheArtistWhoPostedIt() throws InterruptedException {
        ArtistFragment fragment = openArtistFromAccountTab();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        boolean[] shown = {false};
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && !shown[0]; i++) {
                list.scrollToPosition(i);
                layout(fragment.getView());
                // The header's line: the name and what they did, then the time on a line of its own.
                shown[0] = texts(list).stream().anyMatch(text -> text.startsWith("The Paper Lanterns posted\n"));
                seen.addAll(texts(list));
            }
            return shown[0];
        });
        assertTrue(seen.toString(), shown[0]);
    }
}
