/*
 * Groups two holders for the details view model. BindsModule declares it as a ViewModel through
 * the abstract binds method, and KeyModule's provide always returns true.
 */
package com.elvavik.screen.flag_event;

import androidx.lifecycle.ViewModel;

public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules {
  private FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(FlagEventDetailsFragment.FlagEventDetailsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

}
