/*
 * Injects ManageVenuesFragment with its dependencies when it attaches. Each onAttach overload
 * creates the component context wrapper on first use and injects a single time. getContext and
 * onGetLayoutInflater return that wrapper rather than the bare host. generatedComponent comes from
 * a lazily created FragmentComponentManager guarded by double-checked locking, and the default
 * ViewModel factory is wrapped around the superclass one.
 */
package com.elvavik.library.profile.venue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.base.BasePageFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckUtils;
import unnamed.ManageVenuesFragmentInjector;

public abstract class Hilt_ManageVenuesFragment extends BasePageFragment implements GeneratedComponentManagerHolder {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * The Activity overload may also run for the same attach; the null check and the injected flag
     * keep the work to one pass.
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

    private void initializeComponentContext() {
        if (componentContext == null) {
            // The wrapper and the ready flag are fixed together on first use and never rebuilt for
            // this instance.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Marking first means an exception thrown by the injector leaves injected true, so
            // injection is not tried again.
            injected = true;
            ManageVenuesFragmentInjector injector = ((ManageVenuesFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent());
            // Succeeds only when this object is a ManageVenuesFragment; any other subclass gets a
            // ClassCastException.
            ManageVenuesFragment fragment = ((ManageVenuesFragment) UnsafeCasts.unsafeCast(this));
            injector.injectManageVenuesFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when an existing wrapper belongs to a different activity than the one now
        // attaching; a null wrapper always passes.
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
        // Inflated views receive the wrapper, not the host context, as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Read outside the lock in componentManager(), so volatile is needed for a safe handoff
     * between threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Only the thread that still finds null under the lock creates the manager, so
                    // each instance gets exactly one.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook, invoked once from componentManager().
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily created manager, so the first call here creates it.
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory becomes the delegate passed into DefaultViewModelFactories.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
