/*
 * Injects MainActivity once through MainComponent when androidx reports that its context is
 * available, overriding the inherited inject().
 */
package com.elvavik.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elvavik.library.bitchat.clean.presentation.chat.ChatOnboardingActivity;

import unnamed.MainComponent;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends ChatOnboardingActivity {
    public boolean injected = false;

    public Hilt_MainActivity() {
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
        // The flag blocks a repeat injection. The cast to GeneratedComponentManagerHolder is
        // checked at runtime and fails unless the class hierarchy implements that interface.
        if (!injected) {
            injected = true;
            ((MainComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
