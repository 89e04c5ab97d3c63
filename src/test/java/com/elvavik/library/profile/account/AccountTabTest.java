package com.elvavik.library.profile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.screen.account.AccountContainerFragmentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.BitApiClient;

/**
 * The account tab, opened through its tab container (AccountContainerFragmentWrapper) as the main
 * screen's bottom bar opens it: signed in as Dana (user 1 of the stand-in API server), the RSVPs
 * page lists her RSVPed events and the artists page the artists she tracks, both from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /** Stands in for the main screen (not in the build yet): one frame that the tab fills. */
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
            return "account tab host";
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

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Signs Dana in and opens the account tab. */
    private static View openTab() {
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        return host.findViewById(Host.CONTAINER);
    }

    @Test
    public void showsTheSignedInUsersRsvpsArtistsAndVenues() throws InterruptedException {
        View root = openTab();

        ViewPager pager = root.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("RSVPs", pager.getAdapter().getPageTitle(0).toString());

        // Her RSVPs: Lena Frost (in 4 days), Oren Vale (in 43 days), then the past one, The Low
        // Tides (19 days ago).
        waitFor(() -> {
            layout(root);
            return texts(root, R.id.event_menu_title).size() >= 3;
        });
        List<String> events = texts(root, R.id.event_menu_title);
        assertEquals(3, events.size());
        assertTrue(events.toString(), events.get(0).startsWith("Lena Frost"));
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
        View row = rowOf(root, R.id.artist_name, "Nova Reyes");
        row.findViewById(R.id.artist_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's menu (an AppCompat popup): pick Remove from its list.
        ListView menu = (ListView) shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        int remove = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_remove_artist) {
                remove = i;
            }
        }
        menu.performItemClick(null, remove, 0);

        BitApi api = BitApiClient.fromContext(root.getContext()).getApi();
        waitFor(() -> api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount() == 4);
        assertEquals(4, api.getTrackedArtistsCount().blockingGet().response().body().getTotalArtistsCount());
        waitFor(() -> {
            layout(root);
            return !texts(root, R.id.artist_name).contains("Nova Reyes");
        });
        assertTrue(!texts(root, R.id.artist_name).contains("Nova Reyes"));
    }

    /** The list row (a direct child of a RecyclerView) that holds a text view showing text. */
    private static View rowOf(View view, int id, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), id).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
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
