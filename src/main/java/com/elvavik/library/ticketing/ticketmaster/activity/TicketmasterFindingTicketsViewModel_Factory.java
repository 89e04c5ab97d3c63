/*
 * Dagger factory for TicketmasterFindingTicketsViewModel, built from a ticketing API provider. get
 * asks the provider each time and returns a new view model, with no caching in this class;
 * newInstance is the static path for callers that already hold the API.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketmasterFindingTicketsViewModel_Factory implements Factory<TicketmasterFindingTicketsViewModel> {
  private final Provider<TicketmasterTicketingApi> ticketmasterTicketingApiProvider;

  public TicketmasterFindingTicketsViewModel_Factory(
      Provider<TicketmasterTicketingApi> ticketmasterTicketingApiProvider) {
    this.ticketmasterTicketingApiProvider = ticketmasterTicketingApiProvider;
  }

  @Override
  public TicketmasterFindingTicketsViewModel get() {
    // Each call makes a separate view model.
    return newInstance(ticketmasterTicketingApiProvider.get());
  }

  public static TicketmasterFindingTicketsViewModel_Factory create(
      Provider<TicketmasterTicketingApi> ticketmasterTicketingApiProvider) {
    return new TicketmasterFindingTicketsViewModel_Factory(ticketmasterTicketingApiProvider);
  }

  public static TicketmasterFindingTicketsViewModel newInstance(
      TicketmasterTicketingApi ticketmasterTicketingApi) {
    return new TicketmasterFindingTicketsViewModel(ticketmasterTicketingApi);
  }
}
