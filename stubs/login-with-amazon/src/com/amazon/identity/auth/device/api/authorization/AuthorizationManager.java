/*
 * Stand-in for Login with Amazon's AuthorizationManager (the SDK is not served). Amazon sign-in is
 * not rebuilt here: no account is ever signed in, so a token request gives a result without a
 * token and an authorization request ends as cancelled.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private static Region region = Region.AUTO;

    private AuthorizationManager() {
    }

    public static void setRegion(Context context, Region newRegion) {
        region = newRegion != null ? newRegion : Region.AUTO;
    }

    public static Region getRegion(Context context) {
        return region;
    }

    public static void getToken(Context context, Scope[] scopes, Listener listener) {
        listener.onSuccess(new AuthorizeResult(null));
    }

    public static void authorize(Context context, Scope[] scopes, Listener listener) {
        listener.onError(new AuthError("cancelled: not signed in to Amazon"));
    }

    public static void signOut(Context context, Listener listener) {
        listener.onSuccess(null);
    }
}
