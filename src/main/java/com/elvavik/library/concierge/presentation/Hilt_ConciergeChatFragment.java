package com.elvavik.library.concierge.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import unnamed.ConciergeChatFragmentInjector;
import unnamed.buc;
import unnamed.qa5;
import unnamed.sa5;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import unnamed.xc9;

/**
 * Supplies a component-bound context and runs field injection once for ConciergeChatFragment.
 */
public abstract class Hilt_ConciergeChatFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> {
    public ContextWrapper componentContext;
    public boolean compatibleContext;
    public boolean injected;

    public Hilt_ConciergeChatFragment() {
        this.compatibleContext = false;
        this.injected = false;
    }

    /**
     * Created only on the first call. Later calls keep the first wrapper even if the host context
     * changes.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = qa5.b(super.getContext(), this);
            compatibleContext = sa5.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach the base context is null. It is only wrapped when sa5 reported a
        // compatible context.
        if (super.getContext() == null && !compatibleContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        // Both onAttach overloads call inject, so this flag keeps injection to one run.
        if (!injected) {
            injected = true;
            ((ConciergeChatFragmentInjector) ((GeneratedComponentManagerHolder) buc.a(this)).generatedComponent()).injectConciergeChatFragment((ConciergeChatFragment) buc.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails if a fragment that already has a wrapper is attached to a different activity.
        xc9.c(contextWrapper == null || qa5.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment receive the component context, not the plain activity
        // context.
        return onGetLayoutInflater.cloneInContext(qa5.c(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
