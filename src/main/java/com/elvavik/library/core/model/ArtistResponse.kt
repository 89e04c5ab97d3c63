/*
 * Gson reads an artist together with nullable lists of similar artists, events and venues.
 * toArtistAndUpcomingEvents bundles all four for storage, turning the artist into an ArtistDbo.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName

class ArtistResponse(
    @SerializedName("artist") val artist: Artist,
    @SerializedName("similar_artists") val similarArtists: List<ArtistStub>?,
    @SerializedName("events") val events: List<EventOnlyStub>?,
    @SerializedName("venues") val venues: List<VenueStub>?
) {
    /**
     * The given expiry replaces the artist's own eventsExpirationDate in the stored row.
     */
    fun toArtistAndUpcomingEvents(artistEventsExpiration: Long) = ArtistAndUpcomingEventsDbo(
        ArtistDbo.fromArtist(artist, artistEventsExpiration),
        similarArtists,
        events,
        venues
    )
}
