/*
 * Holds two nested holders: BindsModule declares an abstract binds from NotificationsViewModel to
 * ViewModel, and KeyModule.provide always returns true.
 */
package com.elvavik.screen.notifications;

import androidx.lifecycle.ViewModel;

public final class NotificationsViewModel_HiltModules {
  private NotificationsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(NotificationsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
