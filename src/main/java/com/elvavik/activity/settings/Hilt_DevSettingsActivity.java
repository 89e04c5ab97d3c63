/*
 * Base for DevSettingsActivity that runs Hilt field injection as soon as the activity's context
 * becomes available, handing this instance to the generated DevSettingsComponent.
 */
package com.elvavik.activity.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.DevSettingsComponent;

public abstract class Hilt_DevSettingsActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_DevSettingsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered from the constructor, so the listener is in place before the context becomes
    // available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag turns repeat calls into no-ops, so injection happens once per instance.
    if (!injected) {
      injected = true;
      ((DevSettingsComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectDevSettingsActivity(UnsafeCasts.<DevSettingsActivity>unsafeCast(this));
    }
  }
}
