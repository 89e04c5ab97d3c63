/*
 * Declares the calls that get, set, save, refresh and expire the auth tokens.
 * AuthEventBus.register stores one instance, and getProvider hands that instance out. The login
 * calls declare AuthException, while refreshAuth and refreshWithToken report their outcome through
 * AuthResult.
 */
package com.elvavik.library.core.net;

import android.util.Pair;

import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;

import common.AuthResult;

/**
 * Gets, keeps and refreshes the tokens that the app's web calls carry.
 */
public interface BitAuthProvider {
    /**
     * Returns the failure and the auth data together as a Pair.
     */
    Pair<AuthError, BitAuthData> grantToken(UserLoginRequest request, boolean saveAuth) throws AuthException;

    void setAccessToken(String accessToken);

    void updateAccessToken(String accessToken);

    void saveRefreshToken(String refreshToken);

    void expireAuthToken();

    AuthResult<BitAuthData> loginFromRequest(UserLoginRequest request, boolean saveAuth) throws AuthException;

    AuthResult<BitAuthData> refreshAuth();

    void saveAuth(IBitAuthData authData);

    void register();

    AuthResult<BitAuthData> refreshWithToken(String token, boolean tokenIsPrefixed);

    BitAuthData getAuthData();
}
