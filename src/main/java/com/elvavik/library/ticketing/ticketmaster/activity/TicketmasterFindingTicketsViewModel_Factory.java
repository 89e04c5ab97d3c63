package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import fo.c_2;

import ht.a_2;

/**
 * Builds the view model with the api taken from the stored provider. Each get() call builds a new
 * view model.
 */
public final class TicketmasterFindingTicketsViewModel_Factory implements c_2 {
  private final a_2 ticketmasterTicketingApiProvider;

  public TicketmasterFindingTicketsViewModel_Factory(
      a_2 ticketmasterTicketingApiProvider) {
    this.ticketmasterTicketingApiProvider = ticketmasterTicketingApiProvider;
  }

  @Override
  public TicketmasterFindingTicketsViewModel get() {
    return newInstance((TicketmasterTicketingApi) ticketmasterTicketingApiProvider.get());
  }

  public static TicketmasterFindingTicketsViewModel_Factory create(
      a_2 ticketmasterTicketingApiProvider) {
    return new TicketmasterFindingTicketsViewModel_Factory(ticketmasterTicketingApiProvider);
  }

  /**
   * Direct construction without a provider, for callers that already hold the api.
   */
  public static TicketmasterFindingTicketsViewModel newInstance(
      TicketmasterTicketingApi ticketmasterTicketingApi) {
    return new TicketmasterFindingTicketsViewModel(ticketmasterTicketingApi);
  }
}
