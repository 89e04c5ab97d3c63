/*
 * Wraps the fragment's host context in a Hilt component context and injects the concrete page once
 * it is attached. Both onAttach overloads create the wrapper through initializeComponentContext
 * and then call inject, whose injected flag allows only one injection. getContext hands out the
 * wrapper, or null while there is no base context unless the get-context fix was reported
 * disabled. The component manager is built lazily under a lock and supplies the generated
 * component that inject casts to the page's injector.
 */
package com.elvavik.activity.onboarding;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BaseOnboardingFindUserPageInjector;
import unnamed.CheckUtils;

public abstract class Hilt_BaseOnboardingFindUserPage extends com.elvavik.activity.onboarding.BaseOnboardingChildFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  public boolean contextInitialized = false;

  public boolean injected = false;


  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // True only when the get-context fix is disabled. getContext then keeps returning the
      // wrapper after the base context becomes null, for example after detach.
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
    // Fails when a wrapper already exists for a different activity, as happens when a retained
    // fragment is attached to a new activity instance.
    CheckUtils.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a second onAttach skips injection.
      injected = true;
      ((BaseOnboardingFindUserPageInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBaseOnboardingFindUserPage((com.elvavik.activity.onboarding.BaseOnboardingFindUserPage) (UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone get a component context.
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
    // The volatile read plus the second null check under the lock make sure only one manager is
    // built, even when threads race.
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
