/*
 * Implements PastPurchasesViewModel.InjectorFactory by forwarding each create(Purchase) call to
 * PastPurchasesViewModel_Factory.get.
 */
package com.elvavik.library.ticketing.purchase;

import com.elvavik.library.core.model.Purchase;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PastPurchasesViewModel_InjectorFactory_Impl implements PastPurchasesViewModel.InjectorFactory {
  private final PastPurchasesViewModel_Factory delegateFactory;

  /**
   * Package-private; callers go through the static create.
   */
  PastPurchasesViewModel_InjectorFactory_Impl(PastPurchasesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PastPurchasesViewModel create(Purchase purchase) {
    return delegateFactory.get(purchase);
  }

  /**
   * Wraps one implementation in InstanceFactory, so every get on the returned provider yields that
   * same object.
   */
  public static Provider<PastPurchasesViewModel.InjectorFactory> create(
      PastPurchasesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PastPurchasesViewModel_InjectorFactory_Impl(delegateFactory));
  }
}
