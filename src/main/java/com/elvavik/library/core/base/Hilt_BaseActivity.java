package com.elvavik.library.core.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.trello.navi2.component.support.NaviAppCompatActivity;

import unnamed.BaseActivityInjector;
import unnamed.buc;
import unnamed.d9;
import unnamed.nh3;
import unnamed.sg5;
import unnamed.yca;

abstract class Hilt_BaseActivity extends NaviAppCompatActivity implements sg5 {
  private volatile d9 componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;
  private yca savedStateHandleHolder;

  /**
   * Injection waits for the context-available callback because the component needs the activity's
   * context, and the constructor runs too early for that.
   */
  public Hilt_BaseActivity() {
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

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().b();
    if (savedStateHandleHolder.b())
      savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guarded because the holder is only set once onCreate has reached initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public d9 createComponentManager() {
    return new d9(this);
  }

  /**
   * Double-checked locking. The volatile field lets the unlocked first read see a fully built
   * manager, and the lock ensures only one manager is ever created.
   */
  @Override
  public final d9 componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nh3.a(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag makes injection run at most once, even if the callback fires again.
    if (!injected) {
      injected = true;
      ((BaseActivityInjector) generatedComponent()).injectActivity((BaseActivity) buc.a(this));
    }
  }
}
