package com.elvavik.library.core.provider.spotify;

import unnamed.c0b;

/**
 * Token-service reply. When the access token is absent, nothing from this reply is saved.
 */
public class SpotifyAuthTokenResponse {
    @c0b("access_token")
    private String mAccessToken;
    @c0b("expires_in")
    private long mExpiresInSeconds;
    @c0b("refresh_token")
    private String mRefreshToken;
    @c0b("scope")
    private String mScopes;

    public SpotifyAuthTokenResponse() {

    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpiresInSeconds() {
        return mExpiresInSeconds;
    }
    public String getRefreshToken() {
        return mRefreshToken;
    }
    public String getScopes() {
        return mScopes;
    }

    @Override
    public String toString() {
        return "SpotifyAuthTokenResponse{" +
                "mAccessToken='" + mAccessToken + '\'' +
                ", mExpiresInSeconds=" + mExpiresInSeconds +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mScopes='" + mScopes + '\'' +
                '}';
    }
}
