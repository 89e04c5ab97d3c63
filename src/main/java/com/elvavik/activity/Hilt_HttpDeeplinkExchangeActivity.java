/*
 * Injects dependencies into HttpDeeplinkExchangeActivity and links its view models to the Hilt
 * component. The constructor registers a context-available listener that calls inject(), and the
 * injected flag makes that happen only once. componentManager() lazily creates the
 * ActivityComponentManager. onCreate then takes its SavedStateHandleHolder and seeds it with the
 * default creation extras when it is invalid, and onDestroy clears it.
 * getDefaultViewModelProviderFactory wraps the superclass factory in Hilt's activity factory.
 */
package com.elvavik.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.trello.navi2.component.support.NaviAppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityInjector;

public abstract class Hilt_HttpDeeplinkExchangeActivity extends NaviAppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked lock in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Stops a second injection if the context-available callback fires again.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHelper;

    public final void initSavedState() {
        savedStateHelper = componentManager().getSavedStateHandleHolder();
        // An invalid holder has no creation extras yet, so the activity's default extras are
        // supplied for saved-state handles.
        if (savedStateHelper.isInvalid()) {
            savedStateHelper.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public Hilt_HttpDeeplinkExchangeActivity() {
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The unlocked read avoids synchronising on every call, and the
        // second check inside componentLock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getActivityFactory(this, superFactory);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectHttpDeeplinkExchangeActivity(UnsafeCasts.<HttpDeeplinkExchangeActivity>unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, during which androidx dispatches the context-available callback
        // that triggers inject().
        initSavedState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if onCreate never reached initSavedState.
        if (savedStateHelper != null) {
            savedStateHelper.clear();
        }
    }
}
