package com.elvavik.library.artist_events_ui.venue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment;

import unnamed.ContextUnwrapper;
import com.elvavik.library.artist_events_ui.venue.VenueFragmentInjector;
import unnamed.ComponentManager;
import unnamed.HiltContextChecker;
import unnamed.ComponentManagerHolder;
import unnamed.CheckUtils;

public abstract class Hilt_VenueFragment<T extends ViewBinding> extends BaseKotlinChildBindingFragment<T> {

    public ContextWrapper componentContext;

    public boolean contextFixApplied = false;

    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls keep the first wrapper and the contextFixApplied
     * value read at that time.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = HiltContextChecker.isContextFixApplied(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the fix not applied, this returns null rather than a wrapper.
        // Once the fix is applied, the cached wrapper is returned even when detached.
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
            // The flag is set before injecting, so any repeated call, including the one from the
            // second onAttach overload, does nothing.
            injected = true;
            ((VenueFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper.cast(this)).generatedComponent()).injectVenueFragment((VenueFragment) ContextUnwrapper.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // Fails if the fragment is attached to a different activity than the one its wrapper was
        // built for.
        CheckUtils.checkState(wrapper == null
                        || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with the component context so that inflated views see it.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }


}
