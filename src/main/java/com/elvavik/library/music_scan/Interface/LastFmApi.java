/*
 * Retrofit calls to Last.fm whose method is fixed in the query string. Each sends user, api_key
 * and format; the top-artists call adds limit and passes artistName as user.
 */
package com.elvavik.library.music_scan.Interface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LastFmApi
{
    @GET( "?method=user.gettopartists" )
    Call<JsonObject> getLastFmTopArtists( @Query( "user" ) String artistName, @Query( "limit" ) String limit, @Query( "api_key" ) String apiKey, @Query( "format" ) String format);

    @GET( "?method=user.getInfo" )
    Call<JsonObject> getLastFmUserName( @Query( "user" ) String userName, @Query( "api_key" ) String apiKey, @Query( "format" ) String format);
}
