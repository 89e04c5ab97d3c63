/*
 * Builds PastPurchasesViewModel instances that need injected services plus a Purchase known only
 * at call time. The three providers supply the Context, CoroutineDispatchers and ArgumentsReader.
 * get combines fresh values from them with the caller's purchase, and newInstance is the one place
 * that calls the constructor.
 */
package com.elvavik.library.ticketing.purchase;

import android.content.Context;

import com.elvavik.library.core.CoroutineDispatchers;
import unnamed.ArgumentsReader;
import com.elvavik.library.core.model.Purchase;

import javax.inject.Provider;

public final class PastPurchasesViewModel_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<ArgumentsReader> remoteConfigProvider;

  public PastPurchasesViewModel_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<ArgumentsReader> remoteConfigProvider) {
    this.contextProvider = contextProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Calls each provider on every request, so whether the services are shared depends on how the
   * providers are bound.
   */
  public PastPurchasesViewModel get(Purchase purchase) {
    return newInstance(contextProvider.get(), purchase, dispatchersProvider.get(), remoteConfigProvider.get());
  }

  public static PastPurchasesViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<ArgumentsReader> remoteConfigProvider) {
    return new PastPurchasesViewModel_Factory(contextProvider, dispatchersProvider, remoteConfigProvider);
  }

  public static PastPurchasesViewModel newInstance(Context context, Purchase purchase,
      CoroutineDispatchers dispatchers, ArgumentsReader remoteConfig) {
    return new PastPurchasesViewModel(context, purchase, dispatchers, remoteConfig);
  }
}
