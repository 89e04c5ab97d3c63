/*
 * Supplies a BitCheckoutApi that needs no inputs: get() and the static provideCheckoutApi both
 * return a_2.a() passed through e_2.d.
 */
package com.elvavik.library.ticketing.di;

import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi;

import u9.c_2;
import u9.e_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckoutModule_ProvideCheckoutApiFactory implements c_2<BitCheckoutApi> {
  @Override
  public BitCheckoutApi get() {
    return provideCheckoutApi();
  }

  // Always returns the same instance, which the JVM creates once when InstanceHolder is first
  // initialized.
  public static CheckoutModule_ProvideCheckoutApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BitCheckoutApi provideCheckoutApi() {
    return e_2.d(a_2.a());
  }

  private static final class InstanceHolder {
    private static final CheckoutModule_ProvideCheckoutApiFactory INSTANCE = new CheckoutModule_ProvideCheckoutApiFactory();
  }
}
