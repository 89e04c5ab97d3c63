package com.elvavik.screen.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.elvavik.R;
import com.elvavik.activity.settings.SettingsActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.Credentials;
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

    /** Stands in for the main screen: one frame that the account tab's container fills. */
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

    @Test
    public void theSettingsButtonOpensSettings() {
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AccountProfileFragment tab = (AccountProfileFragment) host.getSupportFragmentManager().findFragmentById(Host.CONTAINER);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.settings));

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
