/*
 * Implements the view model's InjectorFactory interface by forwarding each create call to
 * CheckoutTicketSelectionViewModel_Factory. The static create wraps a single instance in a
 * provider.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CheckoutTicketSelectionViewModel_InjectorFactory_Impl implements CheckoutTicketSelectionViewModel.InjectorFactory {
  private final CheckoutTicketSelectionViewModel_Factory delegateFactory;

  CheckoutTicketSelectionViewModel_InjectorFactory_Impl(
      CheckoutTicketSelectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call builds a new view model through delegateFactory.get.
   */
  @Override
  public CheckoutTicketSelectionViewModel create(CheckoutFlowBundleData ticketBundle,
      Integer checkoutId) {
    return delegateFactory.get(ticketBundle, checkoutId);
  }

  /**
   * InstanceFactory hands back this one adapter on every get, so every injection site shares it.
   */
  public static Provider<CheckoutTicketSelectionViewModel.InjectorFactory> create(
      CheckoutTicketSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckoutTicketSelectionViewModel_InjectorFactory_Impl(delegateFactory));
  }
}
