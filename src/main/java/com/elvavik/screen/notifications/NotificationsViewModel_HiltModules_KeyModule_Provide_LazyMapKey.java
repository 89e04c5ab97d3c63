/*
 * Keeps NotificationsViewModel's qualified class name as a string, beside a null-initialised field
 * of that type.
 */
package com.elvavik.screen.notifications;

public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.elvavik.screen.notifications.NotificationsViewModel";
}
