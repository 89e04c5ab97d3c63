/*
 * Gson model of a past purchases response. It holds purchase records plus separate lists of the
 * events, artists, venues and tickets returned with them, and a has_more flag. Every list is
 * nullable and defaults to null.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName

data class GetPastPurchasesResponse(
    @SerializedName("purchases")
    val purchases: List<PurchaseRecord>? = null,

    @SerializedName("events")
    val eventStubs: List<EventOnlyStub>? = null,

    @SerializedName("artists")
    val artistStubs: List<ArtistStub>? = null,

    @SerializedName("venues")
    val venueStubs: List<VenueStub>? = null,

    @SerializedName("tickets")
    val tickets: List<Ticket>? = null,

    @SerializedName("has_more")
    val isHasMore: Boolean = false
)
