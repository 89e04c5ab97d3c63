/*
 * Injects RsvpsFragment with its dependencies on attach. Either onAttach overload builds a wrapped
 * context once and injects once, and getContext and the layout inflater expose that wrapper. The
 * fragment holds its own FragmentComponentManager, created lazily under a lock, which supplies
 * generatedComponent for injection; the default ViewModel factory is wrapped as well.
 */
package com.elvavik.library.profile.rsvp;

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
import unnamed.RsvpsFragmentInjector;

public abstract class Hilt_RsvpsFragment extends BasePageFragment implements GeneratedComponentManagerHolder {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * Both overloads end with the same two steps, and their guards make a second run harmless.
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
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // componentContextReady decides whether getContext keeps returning the wrapper once
            // the host context is null; it is read from the FragmentGetContextFix flag only once.
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the injector runs, so a failed injection is never retried.
            injected = true;
            RsvpsFragmentInjector injector = ((RsvpsFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent());
            // This cast succeeds only when the instance really is an RsvpsFragment; otherwise a
            // ClassCastException is thrown.
            RsvpsFragment fragment = ((RsvpsFragment) UnsafeCasts.unsafeCast(this));
            injector.injectRsvpsFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach, with componentContext null, always passes; once a wrapper exists,
        // attaching to a different activity fails this check.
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
        // The clone carries the component wrapper, so views inflated for this fragment see it as
        // their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * volatile lets the unlocked null check in componentManager() see a fully constructed manager
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called at most once per instance, because componentManager() holds the lock and rechecks for
     * null.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to DefaultViewModelFactories as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
