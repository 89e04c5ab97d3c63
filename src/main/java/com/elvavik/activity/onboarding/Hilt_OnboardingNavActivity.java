/*
 * Injects the onboarding activity through its generated component as soon as the activity reports
 * that a context is available.
 */
package com.elvavik.activity.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseNavigationFragmentActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.OnboardingInjector;

public abstract class Hilt_OnboardingNavActivity extends BaseNavigationFragmentActivity {
  public boolean injected = false;

  public Hilt_OnboardingNavActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered from the constructor, so the listener is already in place when the context
    // becomes available.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_OnboardingNavActivity.this.inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so any later call does nothing.
      injected = true;
      ((OnboardingInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInto((OnboardingNavActivity) (UnsafeCasts.unsafeCast(this)));
    }
  }
}
