/*
 * Stand-in for Login with Amazon's ProfileScope (the SDK is not served).
 */
package com.amazon.identity.auth.device.api.authorization;

public final class ProfileScope {
    private ProfileScope() {
    }

    public static Scope profile() {
        return new Scope("profile");
    }
}
