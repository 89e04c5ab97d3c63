/*
 * Base activity that injects EditProfileActivity's dependencies through Hilt. The constructor
 * registers a context-available listener, so injection runs once a context exists, before subclass
 * code depends on injected fields. inject() casts this activity to the component holder and
 * forwards to EditProfileActivity_GeneratedInjector.
 */
package com.elvavik.screen.settings.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseComposeActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_EditProfileActivity extends BaseComposeActivity {
  /**
   * Set on the first inject() call so later calls, whether from the listener or elsewhere, do
   * nothing.
   */
  private boolean injected = false;

  public Hilt_EditProfileActivity() {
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
      injected = true;
      ((EditProfileActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEditProfileActivity(UnsafeCasts.<EditProfileActivity>unsafeCast(this));
    }
  }
}
