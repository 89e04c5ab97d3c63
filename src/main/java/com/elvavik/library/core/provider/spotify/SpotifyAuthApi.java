/*
 * Retrofit declaration of the token service built in SpotifyApiHelper. swap sends a code and
 * returns raw JSON, and refresh sends the stored refresh token and yields a
 * SpotifyAuthTokenResponse.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

public interface SpotifyAuthApi {
    @GET("swap")
    Call<JsonObject> getSpotifyRefreshToken(@Query("code") String code);

    @GET("refresh")
    Single<SpotifyAuthTokenResponse> getSpotifyAccessToken(@Query("refresh_token") String refreshToken);
}
