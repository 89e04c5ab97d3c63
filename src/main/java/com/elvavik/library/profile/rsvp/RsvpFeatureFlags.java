/*
 * Reports the RSVP feature as on; isEnabled always returns true.
 */
package com.elvavik.library.profile.rsvp;

public abstract class RsvpFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
