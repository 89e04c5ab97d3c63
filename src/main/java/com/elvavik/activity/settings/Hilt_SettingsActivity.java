/*
 * Base for SettingsActivity that runs Hilt field injection as soon as the activity's context
 * becomes available, handing this instance to the generated SettingsInjector.
 */
package com.elvavik.activity.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.SettingsInjector;

public abstract class Hilt_SettingsActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_SettingsActivity() {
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
      ((SettingsInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectSettingsActivity(UnsafeCasts.<SettingsActivity>unsafeCast(this));
    }
  }
}
