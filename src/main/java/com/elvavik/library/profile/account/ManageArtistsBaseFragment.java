package com.elvavik.library.profile.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BasePageFragment;

import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.ManageArtistsFragmentInjector;

/**
 * Base that supplies the Hilt component context and performs injection once.
 */
public abstract class ManageArtistsBaseFragment extends BasePageFragment {

  public ContextWrapper componentContext;
  public boolean contextReady = false;
  public boolean injected = false;

  /**
   * The wrapper is created only once, however many times attach runs.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = HiltContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach this returns null unless the check flag allows the wrapper to be built.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    // Both onAttach overloads call this, and the flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      ((ManageArtistsFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper.cast(this)).generatedComponent())
          .injectManageArtistsFragment((ManageArtistsFragment) ContextUnwrapper.cast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // This guards against having multiple parents because Fragments should not be re-parented.
    ContextWrapper componentContext = this.componentContext;
    CheckUtils.checkState(componentContext == null
            || ComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so views it inflates see the component context.
    return original.cloneInContext(ComponentManager.createInflaterContext(original, this));
  }

  /**
   * Safe to run after the Activity overload, because setup and injection are both guarded.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
