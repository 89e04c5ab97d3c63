package com.elvavik.library.core.media.controls

import android.content.Context
import android.content.Intent

import androidx.media3.session.MediaButtonReceiver

import unnamed.Analytics

/**
 * MediaButtonReceiver that only starts the foreground service while the component is active.
 * Any failure while checking means no service is started.
 * */
class MyMediaButtonReceiver : MediaButtonReceiver() {

    public override fun shouldStartForegroundService(context: Context, intent: Intent): Boolean {
        return try {
            // Only an active component lets the base class decide; otherwise a media button press
            // never starts the foreground service.
            if (Analytics.getComponent().isActive) super.shouldStartForegroundService(context, intent)
            else {
                false
            }
        }
        catch (ignore: Exception) {
            false
        }
    }
}
