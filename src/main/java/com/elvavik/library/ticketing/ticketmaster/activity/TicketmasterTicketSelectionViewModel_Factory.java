package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.TicketingActions;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import fo.c_2;

import ht.a_2;

/**
 * Builds TicketmasterTicketSelectionViewModel from two providers. Each get() pulls both
 * dependencies afresh and returns a new view model, so no instance is cached here.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketmasterTicketSelectionViewModel_Factory implements c_2<TicketmasterTicketSelectionViewModel> {
  private final a_2<TicketingActions> ticketingActionsProvider;

  private final a_2<TicketmasterTicketingApi> ticketingApiProvider;

  public TicketmasterTicketSelectionViewModel_Factory(
      a_2<TicketingActions> ticketingActionsProvider,
      a_2<TicketmasterTicketingApi> ticketingApiProvider) {
    this.ticketingActionsProvider = ticketingActionsProvider;
    this.ticketingApiProvider = ticketingApiProvider;
  }

  @Override
  public TicketmasterTicketSelectionViewModel get() {
    return newInstance(ticketingActionsProvider.get(), ticketingApiProvider.get());
  }

  public static TicketmasterTicketSelectionViewModel_Factory create(
      a_2<TicketingActions> ticketingActionsProvider,
      a_2<TicketmasterTicketingApi> ticketingApiProvider) {
    return new TicketmasterTicketSelectionViewModel_Factory(ticketingActionsProvider, ticketingApiProvider);
  }

  // Constructs the view model directly from ready dependencies, bypassing the providers.
  public static TicketmasterTicketSelectionViewModel newInstance(TicketingActions ticketingActions,
      TicketmasterTicketingApi ticketingApi) {
    return new TicketmasterTicketSelectionViewModel(ticketingActions, ticketingApi);
  }
}
