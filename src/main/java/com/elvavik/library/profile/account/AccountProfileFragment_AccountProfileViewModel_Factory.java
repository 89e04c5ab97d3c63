/*
 * Holds a Provider of ProfileActions and builds a new view model on each get, passing the
 * provider's current value. create wraps a provider into this factory, and newInstance builds the
 * view model directly from a navigator.
 */
package com.elvavik.library.profile.account;

import dagger.internal.Factory;
import javax.inject.Provider;

import unnamed.ProfileActions;

/**
 * Builds AccountProfileFragment.AccountProfileViewModel from the provider of its one constructor
 * argument, in the form that Dagger generates (the build runs no annotation processor).
 */
public final class AccountProfileFragment_AccountProfileViewModel_Factory implements Factory<AccountProfileFragment.AccountProfileViewModel> {
  private final Provider<ProfileActions> navigatorProvider;

  private AccountProfileFragment_AccountProfileViewModel_Factory(Provider<ProfileActions> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public AccountProfileFragment.AccountProfileViewModel get() {
    // The provider is asked again on each call, so its own binding decides whether separate view
    // models share one navigator.
    return newInstance(navigatorProvider.get());
  }

  public static AccountProfileFragment_AccountProfileViewModel_Factory create(Provider<ProfileActions> navigatorProvider) {
    return new AccountProfileFragment_AccountProfileViewModel_Factory(navigatorProvider);
  }

  public static AccountProfileFragment.AccountProfileViewModel newInstance(ProfileActions navigator) {
    return new AccountProfileFragment.AccountProfileViewModel(navigator);
  }
}
