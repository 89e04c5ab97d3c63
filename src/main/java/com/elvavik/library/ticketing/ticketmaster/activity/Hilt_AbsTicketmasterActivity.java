package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseActivity;

import eo.c_2;
import eo.e_2;

abstract class Hilt_AbsTicketmasterActivity extends BaseActivity {

  private boolean injected = false;

  Hilt_AbsTicketmasterActivity() {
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
   * The injected flag ensures that repeated calls inject only once.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AbsTicketmasterActivity_GeneratedInjector) ((c_2) e_2.a(this)).generatedComponent()).injectAbsTicketmasterActivity((AbsTicketmasterActivity) e_2.a(this));
    }
  }
}
