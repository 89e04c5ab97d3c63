/*
 * Supplies TicketingActions built from a TicketingConfig. Each get() asks configProvider for the
 * config and hands it to the static provideTicketingActions, which delegates to
 * CheckoutModule.Companion_2 and passes the result through e_2.d. The constructor and create()
 * only store the config source, so nothing is built until get() runs.
 */
package com.elvavik.library.ticketing.di;

import com.elvavik.library.ticketing.TicketingActions;
import com.elvavik.library.ticketing.TicketingConfig;

import u9.c_2;
import u9.e_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckoutModule_Companion_ProvideTicketingActionsFactory implements c_2<TicketingActions> {
  private final la.a_2<TicketingConfig> configProvider;

  public CheckoutModule_Companion_ProvideTicketingActionsFactory(
      la.a_2<TicketingConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public TicketingActions get() {
    return provideTicketingActions(configProvider.get());
  }

  public static CheckoutModule_Companion_ProvideTicketingActionsFactory create(
      la.a_2<TicketingConfig> configProvider) {
    return new CheckoutModule_Companion_ProvideTicketingActionsFactory(configProvider);
  }

  public static TicketingActions provideTicketingActions(TicketingConfig config) {
    return e_2.d(CheckoutModule.Companion_2.provideTicketingActions(config));
  }
}
