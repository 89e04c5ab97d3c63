/*
 * Retrofit declaration for one page of the caller's subscriptions from the YouTube Data API v3
 * path, where pageToken selects the page and maxResults caps its size.
 */
package com.elvavik.library.music_scan.Interface

import com.elvavik.library.core.model.YoutubeSubscriptionResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface YoutubeApi {

    @GET("/youtube/v3/subscriptions")
    fun getSubscriptions(
        @Query("maxResults") maxResults: Int,
        @Query("part") part: String,
        @Query("mine") mine: Boolean,
        @Query("key") key: String,
        @Query("pageToken") pageToken: String
    ): Call<YoutubeSubscriptionResponse>
}
