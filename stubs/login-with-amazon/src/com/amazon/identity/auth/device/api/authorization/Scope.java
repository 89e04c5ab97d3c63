/*
 * Stand-in for Login with Amazon's Scope (the SDK is not served): a named permission.
 */
package com.amazon.identity.auth.device.api.authorization;

public class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
