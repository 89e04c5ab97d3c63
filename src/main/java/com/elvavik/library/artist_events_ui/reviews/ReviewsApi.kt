/*
 * Declares the Retrofit endpoints for paging through an artist's reviews, reading the current
 * user's review of an event, and rating an event. These Singles are not wrapped in Result, so a
 * non-2xx response reaches the subscriber as an error.
 */
package com.elvavik.library.artist_events_ui.reviews

import com.elvavik.library.core.model.ArtistReviewsResponse
import com.elvavik.library.core.model.ReviewResponse
import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.rxjava3.core.Single

interface ReviewsApi {

    @GET("artists/{artist_id}/reviews")
    fun getArtistReviews(
        @Path("artist_id") artistId: Int,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?
    ): Single<ArtistReviewsResponse>

    @GET("me/events/{event_id}/review")
    fun getEventReview(@Path("event_id") eventId: Int): Single<ReviewResponse>

    /**
     * The Boolean header is sent on every call as its text form, true or false.
     */
    @POST("events/{id}/rate")
    fun eventRate(
        @Path("id") id: Int,
        @Body payload: JsonObject,
        @Header("bit-extended-timeout") useExtendedTimeout: Boolean
    ): Single<ReviewResponse>
}
