/*
 * Base class for CheckoutTicketsActivity that injects its dependencies when a Context becomes
 * available. Injection goes through the component returned by generatedComponent, cast to
 * CheckoutTicketsActivity_GeneratedInjector.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.compose.BaseSingleStateComposeActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CheckoutTicketsActivity<State, NavEvent> extends BaseSingleStateComposeActivity<State, NavEvent> {
  Hilt_CheckoutTicketsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener runs once a Context is attached, so injected fields are not set while the
    // constructor runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private boolean injected = false;

  @Override
  public void inject() {
    // The flag is set before injecting, so later calls do nothing, even if this injection throws.
    if (!injected) {
      injected = true;
      ((CheckoutTicketsActivity_GeneratedInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCheckoutTicketsActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
