/*
 * Dagger Hilt base for ArtistPastEventsFragment. The fragment's context and inflater are replaced
 * by Hilt context wrappers, and the fragment is injected the first time it is attached. Injection
 * goes through generatedComponent, which is cast to ArtistPastEventsComponent and backed by a
 * component manager that is created once under a lock. The default ViewModel factory is routed
 * through Hilt as well.
 */
package com.elvavik.library.artist_events_ui.artist.past;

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

import unnamed.ArtistPastEventsComponent;
import unnamed.CheckUtils;

public abstract class Hilt_ArtistPastEventsFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> implements GeneratedComponentManagerHolder {

    /**
     * Wrapper around the host context, created on first need and reused for the fragment's
     * lifetime.
     */
    public ContextWrapper componentContext;
    /**
     * Set when the wrapper is built; when true, getContext still returns the wrapper after the
     * host context is gone.
     */
    public boolean hasHiltContext = false;
    /**
     * Ensures that only the first onAttach injects.
     */
    public boolean injected = false;

    /**
     * Builds the wrapper only once; a later host context does not replace it.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Gives inflated views the Hilt-wrapped context rather than the plain inflater's context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Returns null only if there is no host context and the flag is false; otherwise it
        // returns the wrapper, building it if needed.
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
        // Throws if an existing wrapper belongs to a different activity than the one now attaching
        // this instance.
        CheckUtils.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        if (!injected) {
            // Flag is set before the call, so injection runs at most once even if it reenters
            // inject.
            injected = true;
            ((ArtistPastEventsComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectArtistPastEventsFragment((ArtistPastEventsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Volatile, so the lazily created manager is seen fully built by every thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the first check avoids the lock on later calls, and the second
        // check prevents two managers from being created.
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
     * Overridable creation hook, called at most once per instance by componentManager.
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
        // Routes the parent's default factory through Hilt so ViewModels come from the Hilt graph.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
