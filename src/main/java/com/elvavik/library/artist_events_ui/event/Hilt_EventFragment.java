package com.elvavik.library.artist_events_ui.event;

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
import unnamed.EventFragmentComponent;
import unnamed.HiltContextChecker;

/**
 * Wraps the fragment's context in a component context and injects EventFragment once, on the first
 * attach.
 */
public abstract class Hilt_EventFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> {

    public ContextWrapper componentContext;
    public boolean hasHiltContext = false;
    public boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            this.hasHiltContext = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the component context into every view this fragment
        // inflates.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    @Override
    public Context getContext() {
        // Null only when there is no base context and no Hilt context was recorded. Otherwise the
        // wrapper is built lazily.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.componentContext;
        // A wrapper from an earlier attach must belong to the same activity, or this check fails.
        CheckUtils.checkState(wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so the two onAttach overloads together inject only
        // once.
        if (!injected) {
            injected = true;
            ((EventFragmentComponent) ((ComponentManagerHolder) ContextUnwrapper.unwrap(this)).generatedComponent()).injectEventFragment((EventFragment) ContextUnwrapper.unwrap(this));
        }
    }
}
