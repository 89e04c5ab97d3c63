/*
 * Declares what any event exposes (ids, artist and venue stubs, title, RSVP data, channel and a
 * streaming flag) on top of image, date-range and Parcelable contracts; only rsvpStatus can be
 * reassigned.
 */
package com.elvavik.library.core.model

import android.content.Context
import android.os.Parcelable
import com.elvavik.library.core.model.venue.VenueStub

interface EventInfo : ImageMedia, DateRanged, Parcelable {
    val id: Int

    val artistName: String?

    val artistId: Int

    val artistStub: ArtistStub?

    val title: String?

    fun getFormattedTitle(context: Context): String

    val venueStub: VenueStub?

    val rsvpCount: Int

    var rsvpStatus: Int

    val isPromoted: Boolean?

    val channel: String?

    val isStreamingEvent: Boolean
}
