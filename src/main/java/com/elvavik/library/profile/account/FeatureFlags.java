/*
 * Reports the feature as enabled unconditionally; isEnabled takes no input.
 */
package com.elvavik.library.profile.account;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
