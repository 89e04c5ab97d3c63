/*
 * Dagger members injector that sets an AbsTicketmasterActivity's ticketing API from a provider.
 * The provider is asked on each injectMembers call, so whether instances are shared depends on its
 * binding. The static setter writes the package-private field directly, which works only from this
 * package.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AbsTicketmasterActivity_MembersInjector implements MembersInjector<AbsTicketmasterActivity> {
  private final Provider<TicketmasterTicketingApi> mTicketmasterTicketingApiProvider;

  public AbsTicketmasterActivity_MembersInjector(
      Provider<TicketmasterTicketingApi> mTicketmasterTicketingApiProvider) {
    this.mTicketmasterTicketingApiProvider = mTicketmasterTicketingApiProvider;
  }

  public static MembersInjector<AbsTicketmasterActivity> create(
      Provider<TicketmasterTicketingApi> mTicketmasterTicketingApiProvider) {
    return new AbsTicketmasterActivity_MembersInjector(mTicketmasterTicketingApiProvider);
  }


  public void injectMembers(AbsTicketmasterActivity instance) {
    // One provider lookup per injected activity.
    injectMTicketmasterTicketingApi(instance, mTicketmasterTicketingApiProvider.get());
  }

  public static void injectMTicketmasterTicketingApi(AbsTicketmasterActivity instance,
      TicketmasterTicketingApi mTicketmasterTicketingApi) {
    instance.mTicketmasterTicketingApi = mTicketmasterTicketingApi;
  }
}
