/*
 * Supplies a TicketingDao by getting a Context from its provider and passing it to
 * CheckoutModule.Companion.provideTicketingDao.
 */
package com.elvavik.library.ticketing.di;

import android.content.Context;

import com.elvavik.library.ticketing.database.TicketingDao;

import fo.Factory;
import fo.Preconditions;

import ht.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckoutModule_Companion_ProvideTicketingDaoFactory implements Factory<TicketingDao> {
  private final Provider<Context> contextProvider;

  public CheckoutModule_Companion_ProvideTicketingDaoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketingDao get() {
    // The provider is asked for a Context and the module is called again on every get(), so this
    // factory keeps no DAO between calls.
    return provideTicketingDao(contextProvider.get());
  }

  public static CheckoutModule_Companion_ProvideTicketingDaoFactory create(
      Provider<Context> contextProvider) {
    // Each create call builds a new factory around the given provider.
    return new CheckoutModule_Companion_ProvideTicketingDaoFactory(contextProvider);
  }

  public static TicketingDao provideTicketingDao(Context context) {
    return Preconditions.checkNotNullFromProvides(CheckoutModule.Companion.provideTicketingDao(context));
  }
}
