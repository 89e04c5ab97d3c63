/*
 * Connects a venue fragment to Hilt dependency injection. On attach it wraps the host context in a
 * component-aware ContextWrapper, checks that an earlier attach was to the same activity, and
 * injects dependencies at most once. getContext, layout inflation and the default ViewModel
 * factory all route through Hilt's fragment component. The component manager is created lazily and
 * shared safely across threads.
 */
package com.elvavik.library.artist_events_ui.venue;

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

public abstract class Hilt_VenueFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> implements GeneratedComponentManagerHolder {

    public ContextWrapper componentContext;

    public boolean contextFixApplied = false;

    public boolean injected = false;

    private void initializeComponentContext() {
        // The wrapper is built only when absent, so one wrapper serves repeated calls. The flag is
        // read from the base context at that same moment.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no base context and the flag false, this returns null rather than building a
        // wrapper.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    // Injects the fragment's dependencies only once.
    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so the two onAttach overloads, which both call
            // this method, trigger only one injection.
            injected = true;
            ((VenueFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectVenueFragment((VenueFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // The check passes on a first attach, when no wrapper exists yet. On a later attach it
        // passes only if the existing wrapper resolves to this same activity.
        CheckUtils.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater is based on a wrapper tied to this fragment, so views inflated from
        // it receive that context.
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
        // This is double-checked locking. The volatile read avoids locking once the manager
        // exists, and the second check inside the lock stops two threads from each creating one.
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
        // The inherited factory is handed to Hilt's fragment factory, which builds the provider
        // used for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
