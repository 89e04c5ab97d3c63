package com.elvavik.activity.settings.notifications;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.Supplier;

import unnamed.NotificationMedium;
import unnamed.NotificationPreferences;
import unnamed.NotificationSettingsRepository;

/**
 * The notification settings screen: it lists the mobile alerts, and switching one off reaches the
 * stand-in server, whose settings the app reads back. With notifications off on the device, its
 * dialog's second button switches every alert on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentActivityTest {

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static NotificationSettingsItem.CheckboxItem find(MobileNotificationSettingsViewModel viewModel, String category) {
        for (NotificationSettingsItem item : viewModel.getItemsFlow().getValue()) {
            if (item instanceof NotificationSettingsItem.CheckboxItem
                    && category.equals(((NotificationSettingsItem.CheckboxItem) item).getCategory())) {
                return (NotificationSettingsItem.CheckboxItem) item;
            }
        }
        return null;
    }

    @Test
    public void anAlertSwitchedOffIsSavedOnTheServer() throws InterruptedException {
        signInAsDana();
        NotificationPreferences preferences = AppPreferences.peekInstance().getTicketVendorStore();
        preferences.setEventAlerts(NotificationMedium.MOBILE, false);

        NotificationSettingsFragmentActivity activity = Robolectric.buildActivity(NotificationSettingsFragmentActivity.class,
                NotificationSettingsFragmentActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = null;
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof MobileNotificationSettingsFragment) {
                fragment = shown;
            }
        }
        assertNotNull(fragment);
        // The screen's own bar is its one app bar: the container's toolbar is hidden.
        assertEquals(View.GONE, activity.getToolbar().getVisibility());
        MobileNotificationSettingsViewModel viewModel = new ViewModelProvider(fragment).get(MobileNotificationSettingsViewModel.class);

        // The server's settings replace the stored ones once the screen has fetched them.
        waitFor(() -> find(viewModel, "event_alerts").isChecked());
        NotificationSettingsItem.CheckboxItem eventAlerts = find(viewModel, "event_alerts");
        assertNotNull(eventAlerts);
        assertTrue(eventAlerts.isChecked());
        assertEquals(5, viewModel.getItemsFlow().getValue().stream()
                .filter(item -> item instanceof NotificationSettingsItem.CheckboxItem).count());

        viewModel.toggleItem(eventAlerts);
        assertFalse(find(viewModel, "event_alerts").isChecked());

        // Read back from the server: the stored value is set on again first, so only the server's
        // answer can switch it off.
        waitFor(() -> {
            preferences.setEventAlerts(NotificationMedium.MOBILE, true);
            NotificationSettingsRepository.create(preferences).fetchSettings().blockingAwait();
            return !preferences.getEventAlerts(NotificationMedium.MOBILE);
        });
        assertFalse(preferences.getEventAlerts(NotificationMedium.MOBILE));
    }

    @Test
    public void withNotificationsOffTheDialogsSecondButtonSwitchesEveryAlertOn() throws InterruptedException {
        signInAsDana();
        NotificationPreferences preferences = AppPreferences.peekInstance().getTicketVendorStore();
        NotificationSettingsRepository.create(preferences)
                .updateSetting("event_alerts", NotificationMedium.MOBILE, false).blockingAwait();
        // Off on the device, and the permission is not granted: the screen asks when it comes up.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);

        Robolectric.buildActivity(NotificationSettingsFragmentActivity.class,
                NotificationSettingsFragmentActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Read back from the server: the stored value is set off again first, so only the server's
        // answer can switch it on.
        waitFor(() -> {
            preferences.setEventAlerts(NotificationMedium.MOBILE, false);
            NotificationSettingsRepository.create(preferences).fetchSettings().blockingAwait();
            return preferences.getEventAlerts(NotificationMedium.MOBILE);
        });
        assertTrue(preferences.getEventAlerts(NotificationMedium.MOBILE));
    }
}
