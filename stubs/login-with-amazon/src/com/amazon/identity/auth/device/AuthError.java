/*
 * Stand-in for Login with Amazon's AuthError (the SDK is not served): the error that a sign-in or
 * token request ends with.
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
