/*
 * Gives an EmailNotificationSettingsFragment a context and layout inflater wrapped around its own
 * dependency component, and injects it once on attach. Both onAttach overloads build the wrapped
 * context and call inject, and the injected flag turns repeat calls into no-ops. The component
 * comes from a FragmentComponentManager that is created lazily under a lock and shared by
 * generatedComponent and inject.
 */
package com.elvavik.activity.settings.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.compose.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckUtils;
import unnamed.EmailNotificationSettingsFragmentInjector;

public abstract class Hilt_EmailNotificationSettingsFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean parentContextFlag = false;
    public boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, both the host context and the flag are unset, so this returns null. After
        // detach it returns the old wrapper only if the flag recorded true.
        if (super.getContext() == null && !parentContextFlag) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((EmailNotificationSettingsFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEmailNotificationSettingsFragment(UnsafeCasts.<EmailNotificationSettingsFragment>unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Fails when an existing wrapper belongs to a different activity, which means the same
        // instance was attached to a second host.
        CheckUtils.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a wrapper so views inflated for this fragment reach the
        // fragment's component through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Context context) {
        // Fragment.onAttach(Context) calls onAttach(Activity) when the host is an activity, so the
        // two steps below may already be done, and both then return early.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
