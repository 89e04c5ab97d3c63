package com.elvavik.library.profile.venue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BaseKotlinChildFragment;

import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.CheckUtils;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.YourVenuesFragmentInjector;

/**
 * Base for YourVenuesFragment that wraps the host context in a component context and injects
 * fields once.
 */
public abstract class Hilt_YourVenuesFragment extends BaseKotlinChildFragment {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        this.inject();
    }

    /**
     * Returns null only while detached with no ready wrapper. Otherwise it creates the wrapper if
     * needed and returns it.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * The wrapper is created once and kept for the life of the instance.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            componentContextReady = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is raised before injection, so repeated attach calls inject at most once.
        if (!injected) {
            injected = true;
            YourVenuesFragmentInjector injector = ((YourVenuesFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper
                    .unwrap(this))
                    .generatedComponent());
            YourVenuesFragment fragment = ((YourVenuesFragment) ContextUnwrapper
                    .unwrap(this));
            injector.injectYourVenuesFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A first attach always passes. Attaching again to another activity fails the check.
        CheckUtils.checkState(
                componentContext == null
                        || ComponentManager.getActivityFromContext(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the component context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
