package com.elvavik;

import com.elvavik.library.core.application.BaseElvavikApplication;

import gl.d_2;
import gl.e_2;

import hl.a_2;

import il.c_2;

import injection.BandsintownComponent;

public abstract class Hilt_ElvavikApplication extends BaseElvavikApplication implements c_2 {
  private final d_2 componentManager = new d_2(new e_2() {
    @Override
    public Object get() {
      return AppComponent.builder().applicationModule(new a_2(Hilt_ElvavikApplication.this)).build();
    }
  }
  );

  public final d_2 componentManager() {
    return componentManager;
  }

  private boolean componentInjected = false;

  /**
   * Injects at most once per instance; the flag is set before inject() runs, so a failing
   * injection is not retried.
   */
  protected void injectIfNeeded() {
    if (!componentInjected) {
      componentInjected = true;
      ((BandsintownComponent) generatedComponent()).inject((ElvavikApplication) il.e_2.a(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so injected members are already set when the base
    // class's onCreate code runs.
    injectIfNeeded();
    super.onCreate();
  }
}
