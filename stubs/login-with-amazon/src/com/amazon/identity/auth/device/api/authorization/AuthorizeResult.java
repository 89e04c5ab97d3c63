/*
 * Stand-in for Login with Amazon's AuthorizeResult (the SDK is not served): the token of a granted
 * authorization, null when none was granted.
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
