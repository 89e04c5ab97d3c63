/*
 * Wires dependency injection into the festival details fragment. On attach it builds a
 * component-aware context wrapper around the host context and asks the generated component to
 * inject the fragment, at most once per instance. getContext and the layout inflater both hand out
 * that wrapper, so views and lookups see the component. The component manager is created lazily
 * under a lock, and the default view-model factory is routed through Hilt's fragment factories.
 */
package com.elvavik.library.festivals;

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
import unnamed.FestivalDetailsFragmentInjector;

public abstract class Hilt_FestivalDetailsFragment extends BaseKotlinChildFragment implements GeneratedComponentManagerHolder {

    /**
     * Holds the result of isFragmentGetContextFixDisabled for the host context; getContext reads
     * it.
     */
    public boolean contextInjected = false;

    public boolean injected = false;

    public ContextWrapper componentContext;

    private void initializeComponentContext() {
        // Built once; later calls keep the first wrapper, which is why onAttach checks that the
        // activity has not changed.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, returns null rather than building a wrapper
        // around a null base.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        // Both onAttach overloads call this, so the flag keeps one attach from injecting twice.
        if (injected) {
            return;
        }

        injected = true;
        ((FestivalDetailsFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFestivalDetailsFragment((FestivalDetailsFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // If a wrapper from an earlier attach belongs to a different activity, the check fails,
        // since initializeComponentContext would otherwise keep that old wrapper.
        CheckUtils.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so views inflated by this fragment receive a context tied to its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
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
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check stops two threads from creating two managers.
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
