package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseKotlinActivity;

import eo.c_2;
import eo.e_2;

public abstract class Hilt_TicketmasterFindingTicketsActivity extends BaseKotlinActivity {

  private boolean injected = false;

  Hilt_TicketmasterFindingTicketsActivity() {
    _initHiltInternal();
  }

  /**
   * The listener runs when the activity's context becomes available, so injection happens during
   * creation rather than in the constructor.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * The injected flag ensures that repeated calls inject only once, even if the context becomes
   * available again.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((TicketmasterFindingTicketsActivity_GeneratedInjector) ((c_2) e_2.a(this)).generatedComponent()).injectTicketmasterFindingTicketsActivity((TicketmasterFindingTicketsActivity) e_2.a(this));
    }
  }
}
