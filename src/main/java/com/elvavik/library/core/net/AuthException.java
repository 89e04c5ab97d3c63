package com.elvavik.library.core.net;

/**
 * Thrown when the server answers that the user must log in again.
 */
public class AuthException extends Exception {
    public static final int REAUTH_CODE = 403;

    public AuthException() {
        super("re-authentication required");
    }
}
