/*
 * Hilt base class for the subscription management fragment that wires in dependency injection. On
 * attach it wraps the host context in a component context and injects the fragment once.
 * getContext and the layout inflater both return wrapped contexts, so fragment-scoped bindings can
 * be resolved through them. The component manager is created lazily with double-checked locking,
 * and the default ViewModel factory is replaced by Hilt's fragment factory, which wraps the base
 * one.
 */
package com.elvavik.library.subscription.screen.manage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.compose.BaseComposeFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SubscriptionManagementFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked locking in componentManager publishes a fully built manager
     * to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Wraps the host context; it is made on the first attach and kept afterwards.
     */
    private ContextWrapper componentContext;

    /**
     * Guards inject so that when both onAttach overloads run for one attach, injection happens
     * only once.
     */
    private boolean injected = false;

    /**
     * Manually initializes the ContextWrapper if not initialized before.
     *
     * <p>This method is safe to call multiple times - it will only create a new ContextWrapper once.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
        }
    }

    @Override
    public Context getContext() {
        // Before attach there is no host context, so null is returned instead of building a
        // wrapper around null.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((SubscriptionManagementFragment_GeneratedInjector)
                    ((GeneratedComponentManagerHolder)
                            UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .injectFragment((SubscriptionManagementFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Unlike getContext, this builds a new wrapper for each inflater request, around the
        // inflater from the superclass.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        super.onGetLayoutInflater(savedInstanceState), /* fragment= */ this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Fails when the fragment is reattached to a different activity than the one its cached
        // wrapper was made for, because that wrapper is never rebuilt.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (this) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
