/*
 * Declares the one method that injects dependencies into a NotificationsFragment.
 */
package com.elvavik.screen.notifications;

public interface NotificationsFragment_GeneratedInjector {
  void injectNotificationsFragment(NotificationsFragment notificationsFragment);
}
