/*
 * Retrofit calls for the authenticated Instagram account and the accounts it follows. Both send
 * the access token as a query parameter and return results wrapped in DataHolder.
 */
package com.elvavik.library.music_scan.Interface;

import com.elvavik.library.music_scan.providers.instagram.IgUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.DataHolder;

public interface InstagramApi
{
    @GET( "/v1/users/self/" )
    Call<DataHolder<IgUser>> getSelf(@Query("access_token") String accessToken);

    @GET( "/v1/users/self/follows" )
    Call<DataHolder<List<IgUser>>> getFollows(@Query("access_token") String accessToken);

}
