/*
 * Groups two holders that cannot be instantiated: BindsModule exposes FlagFeedItemDetailsViewModel
 * as a ViewModel, and KeyModule's provide registers its key with a constant true.
 */
package com.elvavik.screen.flag_feed;

import androidx.lifecycle.ViewModel;

public final class FlagFeedItemDetailsViewModel_HiltModules {
  private FlagFeedItemDetailsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(FlagFeedItemDetailsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
