package com.elvavik.library.search.grid;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BaseChildFragment;

import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.SearchGridFragmentComponent;

/**
 * Base for SearchGridFragment that wires its dependencies when attached; the flags below keep that
 * wiring to one run per instance.
 */
public abstract class Hilt_SearchGridFragment extends BaseChildFragment {

  /** Wrapper around the base context, created lazily on first attach or context lookup. */
  public ContextWrapper componentContext;

  public boolean hasHiltContext = false;

  public boolean injected = false;

  /**
   * Works only while componentContext is null, so the wrapper and hasHiltContext come from the
   * first base context seen.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = HiltContextChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach there is no base context and null is returned. Once a Hilt-context wrapper
    // exists, it is returned even if the base context is gone.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    // Both onAttach overloads reach this, and the flag makes the second call do nothing.
    if (!injected) {
      injected = true;
      ((SearchGridFragmentComponent) ((ComponentManagerHolder) ContextUnwrapper.unwrap(this)).generatedComponent()).injectSearchGridFragment((SearchGridFragment) ContextUnwrapper.unwrap(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper keeps the first activity, so attaching to a different one fails here.
    CheckUtils.checkState(componentContext == null || ComponentManager.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gives inflated views the component-aware context.
    return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
