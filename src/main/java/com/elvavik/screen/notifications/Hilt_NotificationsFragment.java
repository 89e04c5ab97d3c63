/*
 * Base for the notifications fragment that hooks Dagger Hilt injection into the fragment lifecycle
 * and sends child-fragment navigation to FragmentNavigation. Both onAttach overloads wrap the host
 * context in a component context, then inject, and the injected flag limits injection to once.
 * getContext and the layout inflater both hand out component-wrapped contexts, so lookups and
 * inflated views see the fragment's Hilt component.
 */
package com.elvavik.screen.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import lu.c_2;

import navigation.FragmentNavigation;
import transition.TransitionSpec;

public abstract class Hilt_NotificationsFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> {
  /**
   * Created lazily on first attach or getContext call and reused after that.
   */
  private ContextWrapper componentContext;

  /**
   * Both onAttach overloads call inject, so this flag keeps injection to a single run.
   */
  private boolean injected;

  public Hilt_NotificationsFragment() {
    super();
    injected = false;
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach neither context exists, so null is returned instead of building a wrapper
    // around a null base.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested call to inject does nothing.
      injected = true;
      ((NotificationsFragment_GeneratedInjector) ((c_2) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNotificationsFragment((NotificationsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach is allowed only when the existing wrapper belongs to the same activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
     + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, TransitionSpec transition) {
    // Both navigation methods hand this fragment and the transition to FragmentNavigation and
    // return its result.
    return FragmentNavigation.addFragmentOnTop(this, fragment, transition);
  }

  @Override
  public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, TransitionSpec transition) {
    return FragmentNavigation.replaceWithFragment(this, fragment, transition);
  }
}
