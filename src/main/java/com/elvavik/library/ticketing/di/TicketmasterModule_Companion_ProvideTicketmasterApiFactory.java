/*
 * A Dagger factory that supplies a TicketmasterTicketingApi from a TicketingConfig. Each get()
 * pulls the config from the javax.inject Provider and hands it to the static
 * provideTicketmasterApi, which delegates to TicketmasterModule.Companion. Unlike the other
 * factories in this package, it uses Dagger's own Factory and Preconditions types.
 */
package com.elvavik.library.ticketing.di;

import com.elvavik.library.ticketing.TicketingConfig;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketmasterModule_Companion_ProvideTicketmasterApiFactory implements Factory<TicketmasterTicketingApi> {
  private final Provider<TicketingConfig> configProvider;

  public TicketmasterModule_Companion_ProvideTicketmasterApiFactory(
      Provider<TicketingConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public TicketmasterTicketingApi get() {
    return provideTicketmasterApi(configProvider.get());
  }

  public static TicketmasterModule_Companion_ProvideTicketmasterApiFactory create(
      Provider<TicketingConfig> configProvider) {
    return new TicketmasterModule_Companion_ProvideTicketmasterApiFactory(configProvider);
  }

  // Delegates to the companion of TicketmasterModule and passes the result through Preconditions.checkNotNullFromProvides.
  public static TicketmasterTicketingApi provideTicketmasterApi(TicketingConfig config) {
    // checkNotNullFromProvides throws NullPointerException if the companion method returns null,
    // so a null never leaves this method.
    return Preconditions.checkNotNullFromProvides(TicketmasterModule.Companion.provideTicketmasterApi(config));
  }
}
