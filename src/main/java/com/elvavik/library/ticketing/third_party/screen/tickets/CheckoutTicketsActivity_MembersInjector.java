/*
 * Fills CheckoutTicketsActivity's view model factory field from a provider. The static helper lets
 * the field be set directly without building an injector.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CheckoutTicketsActivity_MembersInjector implements MembersInjector<CheckoutTicketsActivity> {
  private final Provider<CheckoutTicketSelectionViewModel.InjectorFactory> checkoutTicketSelectionViewModelFactoryProvider;

  public CheckoutTicketsActivity_MembersInjector(
      Provider<CheckoutTicketSelectionViewModel.InjectorFactory> checkoutTicketSelectionViewModelFactoryProvider) {
    this.checkoutTicketSelectionViewModelFactoryProvider = checkoutTicketSelectionViewModelFactoryProvider;
  }

  public static MembersInjector<CheckoutTicketsActivity> create(
      Provider<CheckoutTicketSelectionViewModel.InjectorFactory> checkoutTicketSelectionViewModelFactoryProvider) {
    return new CheckoutTicketsActivity_MembersInjector(checkoutTicketSelectionViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CheckoutTicketsActivity instance) {
    // The provider is queried on every injectMembers call, not cached by this class.
    injectCheckoutTicketSelectionViewModelFactory(instance, checkoutTicketSelectionViewModelFactoryProvider.get());
  }

  public static void injectCheckoutTicketSelectionViewModelFactory(
      CheckoutTicketsActivity instance,
      CheckoutTicketSelectionViewModel.InjectorFactory checkoutTicketSelectionViewModelFactory) {
    // Direct field assignment requires the field to be non-private and visible from this package.
    instance.checkoutTicketSelectionViewModelFactory = checkoutTicketSelectionViewModelFactory;
  }
}
