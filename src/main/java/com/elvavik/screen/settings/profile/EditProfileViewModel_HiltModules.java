/*
 * Hilt modules that register EditProfileViewModel: BindsModule exposes it as a ViewModel, and
 * KeyModule supplies a marker value for its key.
 */
package com.elvavik.screen.settings.profile;

import androidx.lifecycle.ViewModel;

public final class EditProfileViewModel_HiltModules {
  private EditProfileViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(EditProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true that serves as the key entry's value.
     */
    public static boolean provide() {
      return true;
    }
  }
}
