/*
 * Provides Hilt injection for SearchFragment, whose base takes a ViewBinding type parameter. It
 * wraps the fragment context, builds the FragmentComponentManager lazily and injects through
 * SearchFragmentComponent. Each onAttach overload prepares the wrapper and then calls inject(), so
 * injected fields are ready once onAttach returns.
 */
package com.elvavik.library.search.results;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import unnamed.SearchFragmentComponent;

public abstract class Hilt_SearchFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> implements GeneratedComponentManagerHolder {

  /** Wrapper around the base context, created lazily on first attach or context lookup. */
  public ContextWrapper componentContext;

  /**
   * Filled in alongside componentContext. When false and the host context is null, getContext()
   * returns null rather than the kept wrapper.
   */
  public boolean hasHiltContext = false;

  public boolean injected = false;

  /**
   * Volatile, so that componentManager()'s unlocked first read sees a completely constructed
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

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

  /**
   * Builds the wrapper only when none exists yet, so every later context lookup returns that first
   * wrapper.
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
  public void inject() {
    if (!injected) {
      // Marked before injecting, which turns a nested or repeated call into a no-op.
      injected = true;
      ((SearchFragmentComponent) generatedComponent()).injectSearchFragment(UnsafeCasts.<SearchFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Re-attaching is allowed only to the activity the current wrapper was made for. A different
    // activity trips this precondition.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a Hilt-aware context through this cloned inflater.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
