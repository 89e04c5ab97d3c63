/*
 * Base for FlagFeedItemDetailsActivity that injects its dependencies once the activity's context
 * becomes available. The constructor registers the listener, and inject looks up the component and
 * hands it this activity.
 */
package com.elvavik.screen.flag_feed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseFragmentActivity;

import unnamed.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_FlagFeedItemDetailsActivity extends BaseFragmentActivity {
  /**
   * Guards inject so that injection runs at most once per activity instance, even if inject is
   * called again.
   */
  private boolean injected = false;

  public Hilt_FlagFeedItemDetailsActivity() {
    _initHiltInternal();
  }

  /**
   * Hooks injection to the context-available callback, because the component lookup needs a live
   * context.
   */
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
    if (injected) {
      return;
    }
    // The flag is set before injecting, so a re-entrant call returns early rather than injecting
    // twice.
    injected = true;
    ((FlagFeedItemDetailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectFlagFeedItemDetailsActivity((FlagFeedItemDetailsActivity) UnsafeCasts.unsafeCast(this));
  }
}
