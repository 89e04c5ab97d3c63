/*
 * Retrofit declarations for reading library tracks: getTracks loads the first page, and
 * getTracksNextPage loads the page named in the path.
 */
package com.elvavik.library.music_scan.Interface

import com.elvavik.library.core.model.amazon.AmazonTrackResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AmazonMusicApi {

    @GET("/library/tracks/")
    fun getTracks(): Call<AmazonTrackResponse>

    @GET("/library/tracks/{page}")
    fun getTracksNextPage(@Path("page") nextPage: String): Call<AmazonTrackResponse>
}
