/*
 * Supplies Hilt injection for SearchSponsorSectionFragment. It creates the context wrapper and the
 * FragmentComponentManager on demand, then injects the fragment through
 * SearchSponsorSectionFragmentComponent. Both attach callbacks set up the wrapper before inject(),
 * and the injected flag keeps injection to a single run per instance.
 */
package com.elvavik.library.search.results;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BaseKotlinChildFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import unnamed.SearchSponsorSectionFragmentComponent;

public abstract class Hilt_SearchSponsorSectionFragment extends BaseKotlinChildFragment implements GeneratedComponentManagerHolder {

  /** Wrapper around the base context, created lazily on first attach or context lookup. */
  public ContextWrapper componentContext;

  /**
   * Recorded when the wrapper is made. It decides whether getContext() still returns the wrapper
   * after the host context becomes null.
   */
  public boolean hasHiltContext = false;

  public boolean injected = false;

  /**
   * Read without the lock on the fast path, so it is volatile to make the first assignment visible
   * across threads.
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
   * The wrapper is created once and kept. That is why onAttach insists that any second attach uses
   * the same activity.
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
    // The flag flips before the component call, so injection cannot run twice for this instance.
    if (!injected) {
      injected = true;
      ((SearchSponsorSectionFragmentComponent) generatedComponent()).injectSearchSponsorSectionFragment(UnsafeCasts.<SearchSponsorSectionFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes when no wrapper exists yet or the wrapper belongs to this activity; otherwise the
    // check fails with the message shown.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a Hilt wrapper so inflated views resolve through this
    // fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
