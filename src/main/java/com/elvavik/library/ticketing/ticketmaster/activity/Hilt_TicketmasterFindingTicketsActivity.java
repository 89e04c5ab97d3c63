/*
 * Superclass of TicketmasterFindingTicketsActivity, on a BaseKotlinActivity base, that injects its
 * dependencies once a context is available. The constructor registers a listener that calls
 * inject, and the injected flag makes later calls no-ops, so fields are set at most once.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseKotlinActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TicketmasterFindingTicketsActivity extends BaseKotlinActivity {

  private boolean injected = false;

  Hilt_TicketmasterFindingTicketsActivity() {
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
      // The flag is set first, so a repeated call does nothing.
      injected = true;
      ((TicketmasterFindingTicketsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTicketmasterFindingTicketsActivity(UnsafeCasts.<TicketmasterFindingTicketsActivity>unsafeCast(this));
    }
  }
}
