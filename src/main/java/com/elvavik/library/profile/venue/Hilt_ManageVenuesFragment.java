package com.elvavik.library.profile.venue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BasePageFragment;

import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.CheckUtils;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.ManageVenuesFragmentInjector;

/**
 * Base for ManageVenuesFragment that wraps the host context in a component context and injects
 * fields once per instance.
 */
public abstract class Hilt_ManageVenuesFragment extends BasePageFragment {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * The wrapper is built before inject() runs on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        this.inject();
    }

    @Override
    public Context getContext() {
        // if 1) super.getContext==null (getter will null check) and 2) not ready (even after initialization)
        // then return null, otherwise return componentContext or a ContextWrapper with null base Context
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Only the first call creates the wrapper and reads the readiness flag. Later calls do
     * nothing.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            componentContextReady = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so both onAttach overloads together inject only once.
        if (!injected) {
            injected = true;
            ManageVenuesFragmentInjector injector = ((ManageVenuesFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper
                    .unwrap(this))
                    .generatedComponent());
            ManageVenuesFragment fragment = ((ManageVenuesFragment) ContextUnwrapper
                    .unwrap(this));
            injector.injectManageVenuesFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach (componentContext null). Otherwise the wrapper's activity
        // must be the one attaching now.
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
        // The inflater is cloned so inflated views use the component context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
