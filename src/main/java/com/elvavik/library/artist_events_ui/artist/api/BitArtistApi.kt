/*
 * Retrofit interface declaring the artist endpoints: activities, details, past events, about
 * media, audio tracks, tracking, sharing and play-my-city requests. Most calls return
 * Single<Result<...>>, so HTTP and network failures arrive as Result values to inspect instead of
 * as stream errors. requestPlayMyCity returns a Completable that signals only success or error.
 * Nothing here runs until a subscriber subscribes to the returned stream.
 */
package com.elvavik.library.artist_events_ui.artist.api

import com.elvavik.library.core.model.ArtistAboutMediaInformation
import com.elvavik.library.core.model.ArtistPastEventsResponse
import com.elvavik.library.core.model.ArtistResponse
import com.elvavik.library.core.model.GetArtistActivityResponse
import com.elvavik.library.core.model.listen.ListenTracksResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface BitArtistApi {
    /**
     * Activities are paged with stream id cursors, and Retrofit omits a query parameter whose
     * value is null, so both cursors may be null for the first page. The userId argument fills the
     * artist_id path segment.
     */
    @GET("artists/{artist_id}/activities")
    fun getArtistActivities(
        @Path("artist_id") userId: Int,
        @Query("limit") limit: Int,
        @Query("before_stream_id") beforeStreamId: String?,
        @Query("after_stream_id") afterStreamId: String?
    ): Single<Result<GetArtistActivityResponse>>

    /**
     * include_about=true is fixed in the path, so every call asks for the about section.
     */
    @GET("artists/{id}?include_about=true")
    fun getArtist(@Path("id") id: Int): Single<Result<ArtistResponse>>

    /**
     * A null before cursor drops the parameter, which requests the newest page.
     */
    @GET("artists/{id}/past_events")
    fun getArtistPastEvents(@Path("id") id: Int,
                            @Query("before") beforePageParam: String?,
                            @Query("limit") limit: Int): Single<Result<ArtistPastEventsResponse>>

    @GET("artists/{artist_id}/about_with_media")
    fun getArtistAbout(@Path("artist_id") artistId: Int): Single<Result<ArtistAboutMediaInformation>>

    @POST("artists/{artistId}/watch_trailer")
    fun postWatchedTrailer(@Path("artistId") artistId: Int, @Body bodyObject: JsonObject): Single<Result<JsonObject>>

    /**
     * The spotify and apple_music parameters are optional and are left out of the request when
     * null.
     */
    @GET("artists/{artist_id}/listen")
    fun getAudioTracks(@Path("artist_id") artistId: Int, @Query("spotify") spotifyRequest: String?, @Query("apple_music") appleMusicRequest: String?, @Query("limit") limit: Int): Single<Result<ListenTracksResponse>>

    /**
     * No response body is read; the Completable only completes or errors.
     */
    @POST("artists/{artistId}/request")
    fun requestPlayMyCity(@Path("artistId") artistId: Int): Completable

    @POST("artists/{artistId}/track")
    fun trackArtist(@Path("artistId") artistId: Int): Single<Result<JsonObject>>

    @POST("artists/{artistId}/share")
    fun shareArtists(
        @Path("artistId") artistId: Int,
        @Body requestBody: JsonObject
    ): Single<Result<JsonObject>>

    @POST("artists/{artistId}/untrack")
    fun untrackArtist(@Path("artistId") artistId: Int): Single<Result<JsonObject>>
}
