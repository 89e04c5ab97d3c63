/*
 * Injects the Compose base activity once its context is available. The constructor registers the
 * listener; inject then casts this activity's generated component to ComposeActivityComponent and
 * passes it this activity as a BaseComposeActivity.
 */
package com.elvavik.library.core.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import unnamed.ComposeActivityComponent;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseComposeActivity extends BaseKotlinActivity {
  private boolean injected = false;

  public Hilt_BaseComposeActivity() {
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
      // Set first, so later calls skip injection.
      injected = true;
      ((ComposeActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectComposeActivity((BaseComposeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
