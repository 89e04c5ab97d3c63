/*
 * Wraps the host context of the music-sources intro fragment in a Hilt component context and
 * injects the fragment once it is attached. Each onAttach overload builds the wrapper through
 * initializeComponentContext before calling inject, and the injected flag stops any repeat
 * injection. getContext returns the wrapper, or null while there is no base context unless the
 * get-context fix was reported disabled. A lazily built, lock-guarded component manager provides
 * the generated component that inject casts to this fragment's injector.
 */
package com.elvavik.activity.onboarding;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckUtils;
import unnamed.OnboardingMusicSourcesIntroFragmentInjector;

public abstract class Hilt_OnboardingMusicSourcesIntroFragment extends com.elvavik.activity.onboarding.BaseOnboardingChildFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  public boolean contextInitialized = false;

  public boolean injected = false;


  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // When the get-context fix is disabled this stays true, so getContext still returns the
      // wrapper once the base context is gone.
      contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public android.content.Context getContext() {
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Throws when the existing wrapper resolves to another activity, meaning the same fragment
    // instance was attached to a new activity.
    CheckUtils.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void inject() {
    if (!injected) {
      // Marked first so later attach calls do not inject a second time.
      injected = true;
      ((OnboardingMusicSourcesIntroFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOnboardingMusicSourcesIntroFragment((OnboardingMusicSourcesIntroFragment) (UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater inflates views against a component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile field and the recheck inside the lock together guarantee that only one manager
    // is created across threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
