/*
 * Opens the settings screen signed in by email and clicks its rows through the real adapter. The
 * tests check that the edit-profile row starts the profile editor, and that logout clears the
 * registered credentials and starts the onboarding.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.onboarding.OnboardingNavActivity;
import com.elvavik.library.core.model.SettingsListItem;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.screen.settings.profile.EditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsAdapter;

/**
 * The settings screen as the account tab opens it: its rows open their screens, and logging out
 * signs the user out and opens the onboarding.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    /**
     * Runs before each test, so every test starts from a freshly built settings screen.
     */
    @Before
    public void open() {
        Credentials.create(Credentials.AuthMethod.EMAIL, "fan@example.com", "device-1").saveAndReset(false);
        activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.intentFactory.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the row's adapter position by its item constant and scrolls there first, because
     * findViewHolderForAdapterPosition returns null for rows not yet laid out. The looper is idled
     * so the scroll's layout and the click's posted work both run.
     */
    private void click(int item) {
        RecyclerView list = activity.findViewById(R.id.as_recycler_view);
        int position = ((SettingsAdapter) list.getAdapter()).positionOf(item);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditProfileRowOpensTheProfileEditor() {
        click(SettingsListItem.EDIT_PROFILE);

        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutSignsOutAndOpensTheOnboarding() {
        click(SettingsListItem.LOGOUT);

        assertFalse(Credentials.getCurrent().isRegistered());
        // The onboarding start is read from the application's started activities, not from the
        // settings activity's own list.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnboardingNavActivity.class.getName(), next.getComponent().getClassName());
    }
}
