package unnamed;

import com.elvavik.activity.settings.notifications.MobileNotificationSettingsFragment;

/**
 * The fragment component's entry point that injects MobileNotificationSettingsFragment.
 */
public interface MobileNotificationSettingsFragmentInjector {
    void injectMobileNotificationSettingsFragment(MobileNotificationSettingsFragment fragment);
}
