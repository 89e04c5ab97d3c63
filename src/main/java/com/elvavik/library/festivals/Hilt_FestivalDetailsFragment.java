package com.elvavik.library.festivals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BaseKotlinChildFragment;

import unnamed.CheckUtils;
import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.ContextUnwrapper;
import unnamed.FestivalDetailsFragmentInjector;
import unnamed.HiltContextChecker;

public abstract class Hilt_FestivalDetailsFragment extends BaseKotlinChildFragment {

    public boolean contextInjected = false;

    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * The wrapper is created once, and later calls keep the first one.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = HiltContextChecker.isInjected(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with no host context and none injected, this returns null instead of
        // building a wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        // Both onAttach overloads call this, and the flag keeps injection to a single run.
        if (injected) {
            return;
        }

        injected = true;
        ((FestivalDetailsFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper.cast(this)).generatedComponent()).injectFestivalDetailsFragment((FestivalDetailsFragment) ContextUnwrapper.cast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A retained fragment reattached to a different activity fails this state check.
        CheckUtils.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a component-aware context, so views inflated through it
        // receive that wrapper.
        return inflater.cloneInContext(ComponentManager.createInflaterContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

}
