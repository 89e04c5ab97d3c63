/*
 * Injects RsvpsComposeFragment with its dependencies when it attaches to a host. Either onAttach
 * overload builds a wrapped component context once and then injects once, with the injected flag
 * guarding against repeats. getContext and onGetLayoutInflater then hand out that wrapper in place
 * of the host context, and componentContext and componentContextReady are set together on the
 * first initialization only.
 */
package com.elvavik.library.profile.rsvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elvavik.library.core.base.BasePageFragment;

import unnamed.ComponentManager;
import unnamed.ComponentManagerHolder;
import unnamed.CheckUtils;
import unnamed.ContextUnwrapper;
import unnamed.HiltContextChecker;
import unnamed.RsvpsComposeFragmentInjector;

public abstract class Hilt_RsvpsComposeFragment extends BasePageFragment {

    public ContextWrapper componentContext;

    public boolean componentContextReady;

    public boolean injected = false;

    /**
     * If the framework also routes this call through onAttach(Activity), the repeated initialize
     * and inject do nothing because each checks its own guard.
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
            // Both values are read from the host context only here; later calls see
            // componentContext non-null and change neither.
            componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            componentContextReady = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a throwing injection is not retried on
            // a later attach.
            injected = true;
            // The object from ContextUnwrapper.unwrap(this) is cast to ComponentManagerHolder to
            // reach its component and to RsvpsComposeFragment as the target; a mismatched type
            // fails with ClassCastException.
            RsvpsComposeFragmentInjector injector = ((RsvpsComposeFragmentInjector) ((ComponentManagerHolder) ContextUnwrapper
                    .unwrap(this))
                    .generatedComponent());
            RsvpsComposeFragment fragment = ((RsvpsComposeFragment) ContextUnwrapper
                    .unwrap(this));
            injector.injectRsvpsComposeFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach passes only when no wrapper exists yet or the existing wrapper resolves
        // to this same activity.
        CheckUtils.checkState(
                componentContext == null
                        || ComponentManager.getActivityFromContext(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get the component wrapper as their context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
