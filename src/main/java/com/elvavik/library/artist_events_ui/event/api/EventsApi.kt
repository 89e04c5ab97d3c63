/*
 * Declares the Retrofit endpoints for a single event: fetching it, resolving a ticket or
 * live-stream link, and posting an RSVP. The two Rx methods wrap responses in Result, so HTTP and
 * network failures reach onSuccess as values rather than failing the Single. The ticket and
 * live-stream methods return plain Call objects that the caller must execute or enqueue itself.
 */
package com.elvavik.library.artist_events_ui.event.api

import com.elvavik.library.core.model.EventResponse
import com.elvavik.library.core.model.TicketUrlData
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.rxjava3.core.Single

interface EventsApi {

    @GET("events/{id}")
    fun getEventRx(@Path("id") eventId: Int): Single<Result<EventResponse>>

    /**
     * Retrofit leaves out any nullable header or query parameter passed as null, so only the ids,
     * userId and cameFrom are always sent.
     */
    @GET("events/{event_id}/ticket")
    fun getEventTicket(
        @Header("User-Agent-Source") userAgent: String?,
        @Path("event_id") eventId: Int,
        @Query("user_id") userId: Int,
        @Query("ticket_id") ticketProviderEventId: Int,
        @Query("seller") seller: String?,
        @Query("affil_code") affilCode: String?,
        @Query("app_id") appId: String?,
        @Query("came_from") cameFrom: Int,
        @Query("utm_campaign") utmCampaign: String?,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_source") utmSource: String?,
        @Query("campaign_name") campaignName: String?
    ): Call<TicketUrlData>

    /**
     * Call<Void> discards any response body, so callers can act only on the status and headers.
     */
    @GET("events/{event_id}/watch_live")
    fun getEventLiveStream(
        @Header("User-Agent-Source") userAgent: String?,
        @Path("event_id") eventId: Int,
        @Query("user_id") userId: Int,
        @Query("affil_code") affilCode: String?,
        @Query("app_id") appId: String?,
        @Query("came_from") cameFrom: Int,
        @Query("utm_campaign") utmCampaign: String?,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_source") utmSource: String?,
        @Query("campaign_name") campaignName: String?
    ): Call<Void>

    @POST("events/{event_id}/rsvp")
    fun updateRsvpStatus(@Path("event_id") eventId: Int, @Body params: JsonObject): Single<Result<JsonObject>>

}
