package com.elvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;


import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.MainNavigatorView;
import com.elvavik.library.search.discover.DiscoverHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as the splash opens it for a signed-in user: the bottom bar shows with the
 * discover tab selected and the discover screen in the container.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInTheMainScreenShowsTheBottomBarAndDiscover() {
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MainNavigatorView bar = activity.findViewById(R.id.am_bottom_navigation);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getCurrentlySelectedIndex());
        assertTrue(String.valueOf(activity.getSupportFragmentManager().findFragmentById(R.id.am_container)),
                activity.getSupportFragmentManager().findFragmentById(R.id.am_container) instanceof DiscoverHomeFragment);
    }
}
