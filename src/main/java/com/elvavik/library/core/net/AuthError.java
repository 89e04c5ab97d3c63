package com.elvavik.library.core.net;

/**
 * Why a token request failed: the HTTP status, or 0 with the exception when no answer came.
 */
public class AuthError {
    private final int code;
    private final Exception exception;

    public AuthError(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public static AuthError fromResponse(retrofit2.Response<?> response) {
        return new AuthError(response.code(), new retrofit2.HttpException(response));
    }

    public static AuthError fromException(Exception exception) {
        return new AuthError(0, exception);
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
