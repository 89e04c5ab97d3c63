/*
 * Connects ConciergeChatFragment to Hilt: on attach it wraps the host context in a Hilt component
 * context, then injects the fragment once through the component from a lazily built
 * FragmentComponentManager. getContext and onGetLayoutInflater expose that wrapped context, so
 * lookups and inflated views see the fragment's component, and the default ViewModel factory is
 * replaced by Hilt's. Order matters: the context wrapper is created before inject runs in both
 * attach paths.
 */
package com.elvavik.library.concierge.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckUtils;
import unnamed.ConciergeChatFragmentInjector;

public abstract class Hilt_ConciergeChatFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    /**
     * Records whether Hilt's fragment getContext fix is disabled for this context; when true,
     * getContext keeps returning the wrapper even after the base context is gone.
     */
    public boolean compatibleContext;
    /**
     * Guards inject so it runs once per instance, because both onAttach overloads call it and the
     * framework's onAttach(Context) also calls onAttach(Activity).
     */
    public boolean injected;

    public Hilt_ConciergeChatFragment() {
        this.compatibleContext = false;
        this.injected = false;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            compatibleContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach when the flag is false, the base context is null and null
        // is returned instead of a wrapper.
        if (super.getContext() == null && !compatibleContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((ConciergeChatFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectConciergeChatFragment((ConciergeChatFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A fragment reattached to a different activity fails this check, because the wrapper
        // built earlier still points at the first activity.
        CheckUtils.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater onto a Hilt wrapper lets views inflated by this fragment resolve
        // the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on a volatile field builds the manager at most once, even if
        // several threads ask at the same time.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
