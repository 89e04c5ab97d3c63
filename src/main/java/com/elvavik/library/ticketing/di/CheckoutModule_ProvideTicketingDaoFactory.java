/*
 * Supplies a TicketingDao built from a TicketingConfig and an Android Context. get() reads both
 * sources, config first, and forwards them to the static provideTicketingDao, which calls a_2.c
 * and passes the result through e_2.d. The static method can also be used directly when both
 * values are already at hand.
 */
package com.elvavik.library.ticketing.di;

import android.content.Context;

import com.elvavik.library.ticketing.TicketingConfig;
import com.elvavik.library.ticketing.database.TicketingDao;

import u9.c_2;
import u9.e_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckoutModule_ProvideTicketingDaoFactory implements c_2<TicketingDao> {
  private final la.a_2<TicketingConfig> configProvider;

  private final la.a_2<Context> contextProvider;

  public CheckoutModule_ProvideTicketingDaoFactory(la.a_2<TicketingConfig> configProvider,
      la.a_2<Context> contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketingDao get() {
    // Both sources are read on every call; this class keeps nothing between calls.
    return provideTicketingDao(configProvider.get(), contextProvider.get());
  }

  public static CheckoutModule_ProvideTicketingDaoFactory create(
      la.a_2<TicketingConfig> configProvider, la.a_2<Context> contextProvider) {
    return new CheckoutModule_ProvideTicketingDaoFactory(configProvider, contextProvider);
  }

  public static TicketingDao provideTicketingDao(TicketingConfig config, Context context) {
    return e_2.d(a_2.c(config, context));
  }
}
