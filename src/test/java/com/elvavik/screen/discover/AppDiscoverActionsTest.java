/*
 * Checks where the Discover menu's items lead. discover() signs in, builds the main activity,
 * drains the intents its start already queued, and returns the fragment in the main container.
 * picked() selects one menu item and returns the class name of the activity that item started.
 */
package com.elvavik.screen.discover;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The Discover tab's menu with the app's own actions (AppDiscoverActions): its items open the
 * location, radius and settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDiscoverActionsTest {

    /**
     * Takes the next started intent in the queue, so discover() must empty the queue first or an
     * older intent would be returned.
     */
    private static String picked(MainActivity main, Fragment discover, int item) {
        discover.onOptionsItemSelected(new RoboMenuItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        return started.getComponent().getClassName();
    }

    /**
     * Static and set by discover(), so picked() can be given the activity; each test sets it
     * again.
     */
    private static MainActivity main;

    /** The signed-in main screen's Discover tab. */
    private static Fragment discover() {
        signInAsDana();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop body is empty; each call takes one queued intent off until none are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        // The fragment in am_container at this point is the one the tests treat as the Discover
        // tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.am_container);
    }

    @Test
    public void theDiscoverMenuOpensTheLocationAndRadiusScreens() {
        Fragment discover = discover();
        assertEquals("com.elvavik.activity.settings.ChangeLocationActivity", picked(main, discover, R.id.CHANGE_LOCATION));
        assertEquals("com.elvavik.activity.settings.LocationRadiusActivity", picked(main, discover, R.id.CHANGE_RADIUS));
    }

    @Test
    public void theDiscoverMenuOpensSettings() {
        Fragment discover = discover();
        assertEquals("com.elvavik.activity.settings.SettingsActivity", picked(main, discover, R.id.SETTINGS));
    }
}
