/*
 * Supplies dependency injection to DiscoverHomeFragment. On attach it wraps the host context in a
 * component context, builds the fragment component once and injects the fragment once through it.
 * getContext returns the wrapped context, which is also used to clone the layout inflater. The
 * default ViewModel factory is routed through Hilt's fragment factory.
 */
package com.elvavik.library.search.discover;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.DiscoverHomeFragmentComponent;

public abstract class Hilt_DiscoverHomeFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> implements GeneratedComponentManagerHolder {
    /** The component context wrapper. */
    public ContextWrapper componentContext;

    /** Whether there is a parent context or not. */
    public boolean hasParentContext = false;

    /** Whether we've injected yet. */
    public boolean injected = false;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    @Override
    public Context getContext() {
        // Returns null only while detached with the context fix enabled. With the fix disabled,
        // the stored wrapper is returned even without a host context.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper makes views inflated by this fragment see the component
        // context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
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
        // Fails when a later attach comes from a different activity than the one the stored
        // wrapper was built on.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Built once; later attaches keep the first wrapper, which the check in onAttach relies
        // on.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Built once, under the lock, on the first call. */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets other threads see the finished manager,
        // and the second null check stops two threads from each building one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void inject() {
        // Both onAttach overloads call this, and the flag makes the fragment get injected only
        // once.
        if (!injected) {
            injected = true;
            DiscoverHomeFragmentComponent fragmentComponent = ((DiscoverHomeFragmentComponent) generatedComponent());
            // The cast assumes this instance is a DiscoverHomeFragment.
            fragmentComponent.injectFragment(UnsafeCasts.<DiscoverHomeFragment>unsafeCast(this));
        }
    }
}
