package com.elvavik.library.profile.rsvp;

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
import unnamed.RsvpsFragmentInjector;

/**
 * Base for RsvpsFragment that wraps the host context in a component context and injects fields
 * once per instance.
 */
public abstract class Hilt_RsvpsFragment extends BasePageFragment {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * The component context is built first, so it already exists when inject() runs.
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
     * Creates the wrapper only once. The readiness flag is read from the same super context at
     * that moment.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            componentContextReady = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Setting the flag first makes both onAttach overloads safe to call in turn without double
        // injection.
        if (!injected) {
            injected = true;
            RsvpsFragmentInjector injector = ((RsvpsFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper
                    .unwrap(this))
                    .generatedComponent());
            RsvpsFragment fragment = ((RsvpsFragment) ContextUnwrapper
                    .unwrap(this));
            injector.injectRsvpsFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached again to a different activity than the one its
        // wrapper was built from.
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
        // The cloned inflater carries the component context into views inflated for this fragment.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
