/*
 * Injects an EmailNotificationSettingsActivity once, as soon as the activity's context becomes
 * available. The constructor registers a context-available listener that calls inject, and inject
 * passes this object to the component it holds.
 */
package com.elvavik.activity.settings.notifications;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.base.BaseKotlinFragmentActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import unnamed.EmailNotificationSettingsActivityInjector;

public abstract class Hilt_EmailNotificationSettingsActivity extends BaseKotlinFragmentActivity {
    public boolean injected = false;

    public Hilt_EmailNotificationSettingsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (injected) {
            return;
        }
        // The flag is set before the component call, so later calls return early even if that call
        // threw. The runtime object must be an EmailNotificationSettingsActivity.
        injected = true;
        ((EmailNotificationSettingsActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEmailNotificationSettingsActivity(UnsafeCasts.<EmailNotificationSettingsActivity>unsafeCast(this));
    }
}
