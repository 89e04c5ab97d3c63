/*
 * Connects SearchGridFragment to Hilt dependency injection. It wraps the fragment's context in a
 * Hilt-aware wrapper, creates a FragmentComponentManager on first use, and injects the fragment
 * through SearchGridFragmentComponent. Both onAttach overloads build the wrapper before calling
 * inject(), so fields are injected by the time onAttach returns. Context lookup, layout inflation
 * and the default view model factory all go through Hilt.
 */
package com.elvavik.library.search.grid;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.base.BaseChildFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.SearchGridFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_SearchGridFragment extends BaseChildFragment implements GeneratedComponentManagerHolder {

  /** Wrapper around the base context, created lazily on first attach or context lookup. */
  public ContextWrapper componentContext;

  /**
   * Set once, when the wrapper is built. While false, getContext() returns null once the host
   * context is gone, instead of returning the old wrapper.
   */
  public boolean hasHiltContext = false;

  /**
   * Never reset, so one instance is injected at most once, however often it attaches.
   */
  public boolean injected = false;

  /**
   * Declared volatile so the double-checked lock in componentManager() hands a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Only the first call builds the wrapper and later calls keep it. For that reason, a second
   * attach must use the same activity.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Built once, under the lock, on the first call. */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the component call, so a re-entrant inject() does nothing.
      injected = true;
      ((SearchGridFragmentComponent) generatedComponent()).injectSearchGridFragment(UnsafeCasts.<SearchGridFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A repeat attach is accepted only for the activity the existing wrapper came from. Any other
    // activity fails this check with the given message.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper, so views inflated for this fragment see the
    // Hilt-aware context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
