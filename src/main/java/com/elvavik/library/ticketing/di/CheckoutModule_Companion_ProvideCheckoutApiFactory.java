/*
 * Supplies a BitCheckoutApi from CheckoutModule.Companion through one shared factory instance that
 * has no dependencies.
 */
package com.elvavik.library.ticketing.di;

import com.elvavik.library.ticketing.third_party.api.BitCheckoutApi;

import fo.Factory;
import fo.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckoutModule_Companion_ProvideCheckoutApiFactory implements Factory<BitCheckoutApi> {
  @Override
  public BitCheckoutApi get() {
    return provideCheckoutApi();
  }

  public static CheckoutModule_Companion_ProvideCheckoutApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Each call runs the module method again and passes its result through
  // Preconditions.checkNotNullFromProvides; this factory caches nothing.
  public static BitCheckoutApi provideCheckoutApi() {
    return Preconditions.checkNotNullFromProvides(CheckoutModule.Companion.provideCheckoutApi());
  }

  // The nested holder creates INSTANCE only when create() first reaches it, and JVM class
  // initialization ensures a single instance even under concurrent calls.
  private static final class InstanceHolder {
    private static final CheckoutModule_Companion_ProvideCheckoutApiFactory INSTANCE = new CheckoutModule_Companion_ProvideCheckoutApiFactory();
  }
}
