package com.elvavik.library.search.discover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.DiscoverHomeFragmentComponent;
import unnamed.HiltContextChecker;

public abstract class Hilt_DiscoverHomeFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> {
    /** The component context wrapper. */
    public ContextWrapper componentContext;

    /** Whether there is a parent context or not. */
    public boolean hasParentContext = false;

    /** Whether we've injected yet. */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Before attach and with no valid parent context, report no context instead of building a
        // wrapper around a null base.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so views inflated by this fragment resolve through the
        // component-aware context, not the plain host context.
        return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is built once and kept, so a second attach to a different activity would
        // keep using the old one; the check fails instead.
        CheckUtils.checkState(
                componentContext == null || ComponentManager.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    /**
     * Builds the wrapper only once; later calls keep the first wrapper even if super.getContext()
     * has changed.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = HiltContextChecker.isValid(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is set before injecting because both onAttach overloads can run for one attach,
        // and injection must happen only once.
        if (!injected) {
            injected = true;
            DiscoverHomeFragmentComponent fragmentComponent = ((DiscoverHomeFragmentComponent) ((ComponentManagerHolder) ContextUnwrapper.unwrap(this)).generatedComponent());
            fragmentComponent.injectFragment((DiscoverHomeFragment) ContextUnwrapper.unwrap(this));
        }
    }
}
