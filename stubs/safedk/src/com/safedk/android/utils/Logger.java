package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK ad-review SDK's logger, whose calls the SafeDK build plugin wove into the
 * app's code. That SDK is not served; this one writes the message to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
