/*
 * Application base that owns the app-wide dependency component and injects the application object
 * into it once, at creation. The component manager builds the AppComponent through its supplier,
 * handing this application in as context, and generatedComponent() returns the component it holds.
 */
package com.elvavik;

import com.elvavik.library.core.application.BaseElvavikApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ElvavikApplication extends BaseElvavikApplication implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return AppComponent.builder().applicationModule(new ApplicationContextModule(Hilt_ElvavikApplication.this)).build();
    }
  }
  );

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  private boolean componentInjected = false;

  /**
   * The flag is set before inject runs, so a repeat call from onCreate or a subclass never injects
   * twice.
   */
  protected void injectIfNeeded() {
    if (!componentInjected) {
      componentInjected = true;
      ((AppComponent) generatedComponent()).inject((ElvavikApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so injected fields are already set when the base
    // class starts up.
    injectIfNeeded();
    super.onCreate();
  }
}
