/*
 * Prepares CaptchaFragment for injection on attach, using a plain Fragment as the base. It wraps
 * the host context and injects through the component cast to CaptchaFragment_GeneratedInjector. A
 * flag keeps injection to once across both onAttach overloads. The FragmentComponentManager is
 * built lazily under a private lock by an overridable createComponentManager. The default
 * view-model factory is also wrapped, so view models bound in the injection graph can be created
 * through it.
 */
package com.elvavik.library.ticketing.ticketmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import unnamed.CheckUtils;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_CaptchaFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * A private lock means code that synchronizes on the fragment itself never blocks manager
     * creation.
     */
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Both constructors are package-private, so only classes in this package, such as
     * CaptchaFragment, can extend it.
     */
    Hilt_CaptchaFragment() {
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach. Once a wrapper exists, it is returned even after
        // detachment.
        if (super.getContext() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models from the injection graph can be created
        // alongside ordinary ones.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // Set before injecting, so a re-entrant or repeated call does nothing.
            this.injected = true;
            ((CaptchaFragment_GeneratedInjector) generatedComponent()).injectCaptchaFragment(UnsafeCasts.<CaptchaFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Creates a new wrapper on each call so that inflated views can find this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    public final FragmentComponentManager lazyComponentManager() {
        // Double-checked creation; the volatile field makes the built manager visible to other
        // threads.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply another manager. It is called only while the lock is
     * held and the field is still null.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public GeneratedComponentManager<?> componentManager() {
        return lazyComponentManager();
    }

    /**
     * Passes the layout id to Fragment, whose default onCreateView inflates it.
     */
    Hilt_CaptchaFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper from an earlier attach bound to another activity fails the state check that
        // follows.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        CheckUtils.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
