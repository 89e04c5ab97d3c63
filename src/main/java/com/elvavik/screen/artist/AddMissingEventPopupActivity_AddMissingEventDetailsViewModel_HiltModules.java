/*
 * Groups two non-instantiable holders that tie AddMissingEventDetailsViewModel into view model
 * wiring: BindsModule declares it as a ViewModel, and KeyModule offers a boolean marker.
 */
package com.elvavik.screen.artist;

import androidx.lifecycle.ViewModel;

public final class AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_HiltModules {
  private AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract and without a body; it declares that the view model is exposed under the ViewModel
     * type.
     */
    public abstract ViewModel binds(
        AddMissingEventPopupActivity.AddMissingEventDetailsViewModel vm);
  }

  public final static class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true, kept alongside the view model's key.
     */
    public static boolean provide() {
      return true;
    }
  }
}
