/*
 * Carries per-event flags and venue map URLs, each filled by Gson from the JSON key in its
 * annotation; unlike the other models here it is not Parcelable.
 */
package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import com.google.gson.annotations.SerializedName

data class EventDetailToppick(
    @SerializedName("id") val id: String?,
    @SerializedName("granularPricing") val granularPricing: Boolean = false,
    @SerializedName("venueMapUrl") val venueMapUrl: String?,
    @SerializedName("venueMapWithLabelsUrl") val venueMapWithLabelsUrl: String?,
    @SerializedName("safeTixEnabled") val safeTixEnabled: Boolean = false,
    @SerializedName("allInclusivePricing") val allInclusivePricing: Boolean = false
)
