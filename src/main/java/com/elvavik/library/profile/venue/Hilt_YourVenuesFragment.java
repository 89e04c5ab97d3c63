/*
 * Injects YourVenuesFragment, a child fragment, with its dependencies when it attaches. The first
 * onAttach builds the wrapped component context, then inject runs a single time under the injected
 * flag. getContext and the layout inflater return that wrapper. A FragmentComponentManager is
 * created on first demand under a lock and supplies the component used for injection; the default
 * ViewModel factory wraps the superclass one.
 */
package com.elvavik.library.profile.venue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.base.BaseKotlinChildFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckUtils;
import unnamed.YourVenuesFragmentInjector;

public abstract class Hilt_YourVenuesFragment extends BaseKotlinChildFragment implements GeneratedComponentManagerHolder {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * A repeated call through onAttach(Activity) does nothing further, since both steps check
     * their own guards.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        this.inject();
    }

    @Override
    public Context getContext() {
        // Trace: before attach the host is null and componentContextReady is false, so null
        // returns and no wrapper is built; after attach the wrapper is built once and returned;
        // after detach it keeps being returned only if componentContextReady was true.
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once from the FragmentGetContextFix flag, alongside the single wrapper
            // creation.
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the injector runs, so even a throwing injection is not attempted twice.
            injected = true;
            YourVenuesFragmentInjector injector = ((YourVenuesFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts
                    .unsafeCast(this))
                    .generatedComponent());
            // Works only when this instance is a YourVenuesFragment; any other type throws
            // ClassCastException.
            YourVenuesFragment fragment = ((YourVenuesFragment) UnsafeCasts
                    .unsafeCast(this));
            injector.injectYourVenuesFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, when no wrapper exists, or when the existing wrapper
        // resolves to this same activity.
        CheckUtils.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater gives inflated views the component wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * volatile makes the unlocked read in componentManager() see a manager fully built by another
     * thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked inside the lock so two threads that both saw null create only one
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        // Runs at most once per instance, via componentManager().
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to DefaultViewModelFactories as the delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
