package com.elvavik.library.profile.account;

import androidx.lifecycle.ViewModel;

/**
 * The modules that Hilt generates for the @HiltViewModel AccountProfileViewModel, in that form:
 * the binding into the view model map and the key that marks the class as a Hilt view model.
 */
public final class AccountProfileFragment_AccountProfileViewModel_HiltModules {
  private AccountProfileFragment_AccountProfileViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AccountProfileFragment.AccountProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
