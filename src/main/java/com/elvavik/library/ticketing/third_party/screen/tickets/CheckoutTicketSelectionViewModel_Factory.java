/*
 * Builds CheckoutTicketSelectionViewModel by combining two values supplied at call time, the flow
 * bundle and the checkout id, with three dependencies taken from providers. Each call to get asks
 * every provider again, so the provider decides whether the dependency is shared or new.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

import com.elvavik.library.core.CoroutineDispatchers;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.ticketing.TicketingActions;
import com.elvavik.library.ticketing.third_party.api.BitCheckoutApi;

import javax.inject.Provider;

public final class CheckoutTicketSelectionViewModel_Factory {
  private final Provider<TicketingActions> ticketingActionsProvider;

  private final Provider<BitCheckoutApi> checkoutApiProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public CheckoutTicketSelectionViewModel_Factory(
      Provider<TicketingActions> ticketingActionsProvider,
      Provider<BitCheckoutApi> checkoutApiProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.ticketingActionsProvider = ticketingActionsProvider;
    this.checkoutApiProvider = checkoutApiProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * The two arguments are passed through unchanged; the three dependencies are resolved at this
   * moment, not when the factory is built.
   */
  public CheckoutTicketSelectionViewModel get(CheckoutFlowBundleData argument,
      Integer argument2) {
    return newInstance(argument, argument2, ticketingActionsProvider.get(), checkoutApiProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers; no dependency is resolved here.
   */
  public static CheckoutTicketSelectionViewModel_Factory create(
      Provider<TicketingActions> ticketingActionsProvider,
      Provider<BitCheckoutApi> checkoutApiProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new CheckoutTicketSelectionViewModel_Factory(ticketingActionsProvider, checkoutApiProvider, dispatchersProvider);
  }

  /**
   * Argument order must match the view model constructor: bundle, checkout id, actions, API,
   * dispatchers.
   */
  public static CheckoutTicketSelectionViewModel newInstance(CheckoutFlowBundleData ticketBundle,
      Integer checkoutId, TicketingActions ticketingActions, BitCheckoutApi checkoutApi,
      CoroutineDispatchers dispatchers) {
    return new CheckoutTicketSelectionViewModel(ticketBundle, checkoutId, ticketingActions, checkoutApi, dispatchers);
  }
}
