package unnamed;

import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity;

/**
 * The activity component's entry point that injects NotificationSettingsFragmentActivity.
 */
public interface NotificationSettingsFragmentActivityInjector {
    void injectNotificationSettingsFragmentActivity(NotificationSettingsFragmentActivity activity);
}
