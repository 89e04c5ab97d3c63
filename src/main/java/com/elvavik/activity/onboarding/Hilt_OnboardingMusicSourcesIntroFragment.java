package com.elvavik.activity.onboarding;

import android.content.ContextWrapper;

import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.OnboardingMusicSourcesIntroFragmentInjector;

public abstract class Hilt_OnboardingMusicSourcesIntroFragment extends com.elvavik.activity.onboarding.BaseOnboardingChildFragment {
  public ContextWrapper componentContext;

  public boolean contextInitialized = false;

  public boolean injected = false;


  /**
   * Runs once per instance, while the wrapper is still null. The checker flag is read from the
   * same base context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      contextInitialized = HiltContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public android.content.Context getContext() {
    // Before attach, or after detach, this returns null, unless the checker flag was captured as
    // true. Then it hands back the stored wrapper.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    // Re-attaching to a different activity fails the state check instead of silently reusing the
    // old wrapper.
    ContextWrapper contextWrapper = componentContext;
    CheckUtils.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void inject() {
    // The flag prevents a second injection when both onAttach overloads fire.
    if (!injected) {
      injected = true;
      ((OnboardingMusicSourcesIntroFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper.unwrap(this)).generatedComponent()).injectOnboardingMusicSourcesIntroFragment((OnboardingMusicSourcesIntroFragment) (ContextUnwrapper.unwrap(this)));
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Layouts are inflated against a wrapper from this fragment's component.
    return inflater.cloneInContext(ComponentManager.createInflaterContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
