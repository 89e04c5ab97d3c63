package com.elvavik.library.ticketing.di;

import com.elvavik.library.ticketing.TicketingConfig;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import u9.c_2;
import u9.e_2;

/**
 * Reads the config provider again on every get(), so nothing is kept between calls.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketmasterModule_Companion_ProvideTicketmasterApiFactory implements c_2<TicketmasterTicketingApi> {
  private final la.a_2<TicketingConfig> configProvider;

  public TicketmasterModule_Companion_ProvideTicketmasterApiFactory(
      la.a_2<TicketingConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public TicketmasterTicketingApi get() {
    return provideTicketmasterApi(configProvider.get());
  }

  // Returns a new factory on each call, wrapping the given config provider.
  public static TicketmasterModule_Companion_ProvideTicketmasterApiFactory create(
      la.a_2<TicketingConfig> configProvider) {
    return new TicketmasterModule_Companion_ProvideTicketmasterApiFactory(configProvider);
  }

  // Delegates to the companion of TicketmasterModule and passes the result through e_2.d.
  public static TicketmasterTicketingApi provideTicketmasterApi(TicketingConfig config) {
    return e_2.d(TicketmasterModule.Companion_2.provideTicketmasterApi(config));
  }
}
