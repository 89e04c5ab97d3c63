package com.elvavik.util;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Plain log and analytics calls do nothing; only exceptions and screen names reach Crashlytics.
 */
public class Print {

    private final static String DEBUG_TAG = "*** BIT APPLICATION ***";
    private final static String SHORT_TAG = "(BIT)";

    /**
     * Logging is disabled in this build.
     *
     * @param message the message or object to print out
     */
    public static void log(Object message) {
    }

    /**
     * Logging is disabled in this build.
     *
     * @param messages one or more objects in var args fashion
     */
    public static void log(String tag, Object... messages) {
    }

    /**
     * Reports the exception to Crashlytics.
     *
     * @param e - Exception object to report
     */
    public static void exception(Exception e) {
        // The single-argument form always reports.
        exception(e, true);
    }

    /**
     * Same as above, but with allowing for the omission of the report to Crashlytics.
     *
     * @param e - Exception object to report
     */
    public static void exception(Exception e, boolean sendToCrashlytics) {
        if (sendToCrashlytics) {
            Crashlytics.logException(e);
        }
    }

    public static void analyticsEvent(Map<String, String> map) {
    }

    public static void analyticsScreenView(String screenName, Map<String, String> map) {
    }

    public static void bitPixel(JsonObject object) {
    }

    public static void logScreen(String screen) {
        // Null screen names are skipped rather than passed to Crashlytics.
        if (screen != null) {
            Crashlytics.log(screen);
        }
    }

}
