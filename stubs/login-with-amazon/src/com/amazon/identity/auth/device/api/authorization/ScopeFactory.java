/*
 * Stand-in for Login with Amazon's ScopeFactory (the SDK is not served).
 */
package com.amazon.identity.auth.device.api.authorization;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Scope scopeNamed(String name) {
        return new Scope(name);
    }
}
