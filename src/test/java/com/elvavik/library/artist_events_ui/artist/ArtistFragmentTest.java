package com.elvavik.library.artist_events_ui.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.screen.account.AccountContainerFragmentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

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

    /** Stands in for the main screen (not in the build yet): one frame that the account tab fills. */
    public static class Host extends BaseActivity {
        static final int CONTAINER = View.generateViewId();

        @Override
        public void prepareActivity(Bundle savedInstanceState) {
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public String getScreenName() {
            return "artist test host";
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
            new AccountContainerFragmentWrapper(this, getSupportFragmentManager(), CONTAINER,
                    (fragment, index, tag) -> { })
                    .showContent(AccountProfileFragment.Companion.createArguments(0, null), false);
        }
    }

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

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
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
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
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
}
