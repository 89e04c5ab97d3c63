package unnamed;

import com.elvavik.activity.settings.notifications.EmailNotificationSettingsFragment;

/**
 * The fragment component's entry point that injects EmailNotificationSettingsFragment.
 */
public interface EmailNotificationSettingsFragmentInjector {
    void injectEmailNotificationSettingsFragment(EmailNotificationSettingsFragment fragment);
}
