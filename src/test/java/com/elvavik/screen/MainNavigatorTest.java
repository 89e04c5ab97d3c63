/*
 * start() launches the API server, builds MainActivity and drains the main looper. tap() clicks a
 * bottom-bar item and drains the looper again, so the tab's fragment transaction has run before
 * shown() reads the container. Credentials saved before start() decide whether taps switch tabs,
 * so each test saves its own first.
 */
package com.elvavik.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.MainNavigatorView;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.library.search.discover.DiscoverHomeFragment;
import com.elvavik.library.search.grid.SearchGridFragment;
import com.elvavik.screen.feed.FeedFragment;
import com.elvavik.screen.notifications.NotificationsComposeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's five tabs, switched from MainActivity's bottom bar: the navigator shows each
 * tab's first screen in the container. Tabs need a registered user; for any other, a tap asks to
 * log in and the tab stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigatorTest {

    private static MainActivity start() {
        // Started before the activity, so the requests it makes while being set up reach a running
        // server.
        stubs.api.ApiServer.start();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, including pending fragment commits, so the first tab is in the
        // container when start() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static MainNavigatorView bottomBar(MainActivity host) {
        return host.findViewById(R.id.am_bottom_navigation);
    }

    private static Fragment shown(MainActivity host) {
        // Returns the fragment now in the tab container, or null if there is none.
        return host.getSupportFragmentManager().findFragmentById(R.id.am_container);
    }

    private static void tap(MainActivity host, int id) {
        bottomBar(host).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabOpensFromTheBottomBar() {
        // Facebook credentials make a registered user, so every tab opens.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        MainActivity host = start();
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof DiscoverHomeFragment);

        tap(host, R.id.navSecond);
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof SearchGridFragment);
        // Indexes count from zero, so the second tab is 1 and the fifth is 4.
        assertEquals(1, bottomBar(host).getCurrentlySelectedIndex());

        tap(host, R.id.navThird);
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof FeedFragment);

        tap(host, R.id.navFourth);
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof NotificationsComposeFragment);

        tap(host, R.id.navFifth);
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof AccountProfileFragment);
        assertEquals(4, bottomBar(host).getCurrentlySelectedIndex());

        // The home item brings back the first tab's screen after the others.
        tap(host, R.id.navHome);
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof DiscoverHomeFragment);
    }

    @Test
    public void withoutARegisteredUserATabTapAsksToLogIn() {
        // Temporary credentials, which the navigator does not treat as a registered user.
        Credentials.createTemporary().saveAndReset(false);
        MainActivity host = start();

        tap(host, R.id.navFifth);

        // A dialog was shown, and both the screen and the selected index stay on the first tab.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(String.valueOf(shown(host)), shown(host) instanceof DiscoverHomeFragment);
        assertEquals(0, bottomBar(host).getCurrentlySelectedIndex());
    }
}
