/*
 * Declares the member-injection method that fills in a NotificationsComposeFragment's
 * dependencies.
 */
package com.elvavik.screen.notifications;

public interface NotificationsComposeFragment_GeneratedInjector {
  void injectNotificationsComposeFragment(NotificationsComposeFragment notificationsComposeFragment);
}
