package com.elvavik.screen.account;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.activity.settings.SettingsActivity;
import com.elvavik.library.profile.account.AccountProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The account tab's settings button (its toolbar menu) opens the settings screen through the
 * app's ProfileActions, AppProfileActions.
 * PENDING: compiles once SettingsActivity (deeplink5's chain) is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabSettingsTest {

    @Test
    public void theSettingsButtonOpensSettings() {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AccountProfileFragment tab = (AccountProfileFragment) host.getSupportFragmentManager().findFragmentById(Host.CONTAINER);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.settings));

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
