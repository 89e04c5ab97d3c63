/*
 * Sets PastPurchaseActivity's pastPurchaseViewModelFactory field from a provider. injectMembers
 * takes a value from the provider on each call and passes it to the static setter, which writes
 * the field directly, so that field cannot be private.
 */
package com.elvavik.library.ticketing.purchase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastPurchaseActivity_MembersInjector implements MembersInjector<PastPurchaseActivity> {
  private final Provider<PastPurchasesViewModel.InjectorFactory> pastPurchaseViewModelFactoryProvider;

  public PastPurchaseActivity_MembersInjector(
      Provider<PastPurchasesViewModel.InjectorFactory> pastPurchaseViewModelFactoryProvider) {
    this.pastPurchaseViewModelFactoryProvider = pastPurchaseViewModelFactoryProvider;
  }

  public static MembersInjector<PastPurchaseActivity> create(
      Provider<PastPurchasesViewModel.InjectorFactory> pastPurchaseViewModelFactoryProvider) {
    return new PastPurchaseActivity_MembersInjector(pastPurchaseViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PastPurchaseActivity instance) {
    injectPastPurchaseViewModelFactory(instance, pastPurchaseViewModelFactoryProvider.get());
  }

  /**
   * Needs no injector instance, and overwrites any factory already set on the activity.
   */
  public static void injectPastPurchaseViewModelFactory(PastPurchaseActivity instance,
      PastPurchasesViewModel.InjectorFactory pastPurchaseViewModelFactory) {
    instance.pastPurchaseViewModelFactory = pastPurchaseViewModelFactory;
  }
}
