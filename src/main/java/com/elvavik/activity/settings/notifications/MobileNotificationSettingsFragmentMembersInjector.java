/*
 * Stores the given listener in the fragment's viewModelFactory field. This is the sole logic here.
 */
package com.elvavik.activity.settings.notifications;

public abstract class MobileNotificationSettingsFragmentMembersInjector {
    public static void injectListener(com.elvavik.activity.settings.notifications.MobileNotificationSettingsFragment instance, MobileNotificationSettingsViewModel.NotificationSettingsListener listener) {
        instance.viewModelFactory = listener;
    }
}
