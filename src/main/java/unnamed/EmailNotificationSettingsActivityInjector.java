package unnamed;

import com.elvavik.activity.settings.notifications.EmailNotificationSettingsActivity;

/**
 * The activity component's entry point that injects EmailNotificationSettingsActivity.
 */
public interface EmailNotificationSettingsActivityInjector {
    void injectEmailNotificationSettingsActivity(EmailNotificationSettingsActivity activity);
}
