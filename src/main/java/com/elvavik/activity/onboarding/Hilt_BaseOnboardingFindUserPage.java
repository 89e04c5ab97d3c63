package com.elvavik.activity.onboarding;

import android.content.ContextWrapper;

import unnamed.BaseOnboardingFindUserPageInjector;
import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;

public abstract class Hilt_BaseOnboardingFindUserPage extends com.elvavik.activity.onboarding.BaseOnboardingChildFragment {
  public ContextWrapper componentContext;

  public boolean contextInitialized = false;

  public boolean injected = false;


  /**
   * Builds the wrapper only once, so later calls keep the first context. The checker result is
   * captured at the same moment and decides how getContext behaves once the fragment has no base
   * context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      contextInitialized = HiltContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public android.content.Context getContext() {
    // Without a base context, null is returned unless the checker flag was set when the wrapper
    // was built. In that case the existing wrapper is returned.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    // A retained fragment re-attached to another activity would keep a wrapper bound to the old
    // one. The check fails in that case.
    ContextWrapper contextWrapper = componentContext;
    CheckUtils.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void inject() {
    // Both onAttach overloads call this, so the flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      ((BaseOnboardingFindUserPageInjector) ((ComponentManagerHolder) ContextUnwrapper.unwrap(this)).generatedComponent()).injectBaseOnboardingFindUserPage((com.elvavik.activity.onboarding.BaseOnboardingFindUserPage) (ContextUnwrapper.unwrap(this)));
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context tied to this fragment's component instead of the plain inflater
    // context.
    return inflater.cloneInContext(ComponentManager.createInflaterContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
