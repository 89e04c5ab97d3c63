/*
 * Dagger factory for TicketmasterTicketSelectionViewModel. It holds one provider for each
 * constructor argument and, on every get call, takes fresh values from them and builds a new view
 * model through newInstance.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.TicketingActions;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketmasterTicketSelectionViewModel_Factory implements Factory<TicketmasterTicketSelectionViewModel> {
  private final Provider<TicketingActions> ticketingActionsProvider;

  private final Provider<TicketmasterTicketingApi> ticketingApiProvider;

  public TicketmasterTicketSelectionViewModel_Factory(
      Provider<TicketingActions> ticketingActionsProvider,
      Provider<TicketmasterTicketingApi> ticketingApiProvider) {
    this.ticketingActionsProvider = ticketingActionsProvider;
    this.ticketingApiProvider = ticketingApiProvider;
  }

  @Override
  public TicketmasterTicketSelectionViewModel get() {
    // The providers are queried again on each call, so scoping comes from the providers and not
    // from this factory.
    return newInstance(ticketingActionsProvider.get(), ticketingApiProvider.get());
  }

  public static TicketmasterTicketSelectionViewModel_Factory create(
      Provider<TicketingActions> ticketingActionsProvider,
      Provider<TicketmasterTicketingApi> ticketingApiProvider) {
    return new TicketmasterTicketSelectionViewModel_Factory(ticketingActionsProvider, ticketingApiProvider);
  }

  // Static so the view model can be built directly from ready dependencies without any providers.
  public static TicketmasterTicketSelectionViewModel newInstance(TicketingActions ticketingActions,
      TicketmasterTicketingApi ticketingApi) {
    return new TicketmasterTicketSelectionViewModel(ticketingActions, ticketingApi);
  }
}
