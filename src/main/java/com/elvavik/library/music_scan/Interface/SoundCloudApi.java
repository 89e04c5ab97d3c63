/*
 * Retrofit calls to SoundCloud for followings by numeric user id and for a user lookup by name,
 * both with client_id. An overload fetches followings from a complete URL supplied by the caller.
 */
package com.elvavik.library.music_scan.Interface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SoundCloudApi
{
    @GET( "users/{userId}/followings" )
    Call<JsonObject> getSoundcloudArtists(@Path( "userId" ) int artistName, @Query( "client_id" ) String clientId);

    @GET( "users/{username}" )
    Call<JsonObject> isSoundcloudUsernameValid(@Path( "username" ) String username, @Query( "client_id" ) String clientId);

    @GET
    Call<JsonObject> getSoundcloudArtists( @Url String url );
}
