/*
 * Gson target for an embedded block with optional lists of event, artist and venue stubs; a
 * missing key leaves its list null.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName

data class Embedded(
    @SerializedName("events") val events: List<EventStub>?,
    @SerializedName("artists") val artists: List<ArtistStub>?,
    @SerializedName("venues") val venues: List<VenueStub>?
)
