/*
 * Superclass of AbsTicketmasterActivity that fills its dependencies once a context is available.
 * The constructor registers a listener that calls inject, and the injected flag turns later calls
 * into no-ops, so injection happens at most once per instance.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AbsTicketmasterActivity extends BaseActivity {

  private boolean injected = false;

  Hilt_AbsTicketmasterActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested or repeated call cannot inject twice.
      injected = true;
      ((AbsTicketmasterActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAbsTicketmasterActivity(UnsafeCasts.<AbsTicketmasterActivity>unsafeCast(this));
    }
  }
}
