/*
 * Reports a flag through isEnabled, which always returns true, unconditionally.
 */
package com.elvavik.activity.settings;

public abstract class FeatureFlags {
    public static boolean isEnabled() { return true; }
}
