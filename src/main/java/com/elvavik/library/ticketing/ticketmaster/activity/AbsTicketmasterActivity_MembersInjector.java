package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import ht.a_2;

import un.b_2;

/**
 * Assigns mTicketmasterTicketingApi directly, since the field is package-private and this class is
 * in the same package. Each injectMembers call fetches a value from the stored provider.
 */
public final class AbsTicketmasterActivity_MembersInjector implements b_2 {
  private final a_2 mTicketmasterTicketingApiProvider;

  public AbsTicketmasterActivity_MembersInjector(
      a_2 mTicketmasterTicketingApiProvider) {
    this.mTicketmasterTicketingApiProvider = mTicketmasterTicketingApiProvider;
  }

  public static b_2 create(
      a_2 mTicketmasterTicketingApiProvider) {
    return new AbsTicketmasterActivity_MembersInjector(mTicketmasterTicketingApiProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((AbsTicketmasterActivity) instance);
  }

  public void injectMembers(AbsTicketmasterActivity instance) {
    injectMTicketmasterTicketingApi(instance, (TicketmasterTicketingApi) mTicketmasterTicketingApiProvider.get());
  }

  public static void injectMTicketmasterTicketingApi(AbsTicketmasterActivity instance,
      TicketmasterTicketingApi mTicketmasterTicketingApi) {
    instance.mTicketmasterTicketingApi = mTicketmasterTicketingApi;
  }
}
