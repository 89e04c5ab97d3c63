/*
 * Injects PastPurchaseActivity's dependencies once a context is available. The constructor
 * registers a listener, the listener calls inject, and inject gets the activity's component and
 * passes the activity to its PastPurchaseActivity_GeneratedInjector.
 */
package com.elvavik.library.ticketing.purchase;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.core.base.BaseComposeActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PastPurchaseActivity extends BaseComposeActivity {

    /**
     * Set before the injector runs, so any later call to inject, from the listener or elsewhere,
     * does nothing.
     */
    private boolean injected = false;

    Hilt_PastPurchaseActivity() {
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
        if (!injected) {
            injected = true;
            ((PastPurchaseActivity_GeneratedInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectPastPurchaseActivity(UnsafeCasts.unsafeCast(this));
        }
    }

}
