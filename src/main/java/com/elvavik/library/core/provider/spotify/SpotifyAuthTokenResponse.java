/*
 * Gson maps the refresh endpoint's body into this object, which saveAndReturnIfRefreshTokenChanged
 * in SpotifyApiHelper consumes.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;

public class SpotifyAuthTokenResponse {
    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("expires_in")
    private long mExpiresInSeconds;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("scope")
    private String mScopes;

    /**
     * No-arg constructor that Gson uses to create the object before filling fields by reflection.
     */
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
