package com.elvavik.screen.account;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account tab's toolbar shows its menu; its settings button opens the settings screen through
 * the app's ProfileActions, AppProfileActions.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabSettingsTest {

    @Test
    public void theSettingsButtonOpensSettings() {
        signInAsDana();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The account tab, from the bottom bar, then the settings button on its toolbar
        host.findViewById(R.id.navFifth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View settings = host.findViewById(R.id.toolbar).findViewById(R.id.settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
