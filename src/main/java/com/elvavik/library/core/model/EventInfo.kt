package com.elvavik.library.core.model

import android.content.Context
import android.os.Parcelable
import com.elvavik.library.core.model.venue.VenueStub

interface EventInfo : ImageMedia, DateRanged, Parcelable {
    fun getId(): Int

    fun getArtistName(): String

    fun getArtistId(): Int

    fun getArtistStub(): ArtistStub

    fun getTitle(): String?

    fun getFormattedTitle(context: Context): String

    override fun getStartsAt(): String

    /**
     * Unlike getStartsAt, this may return null.
     */
    override fun getEndsAt(): String?

    fun getVenueStub(): VenueStub

    fun getRsvpCount(): Int

    var rsvpStatus: Int

    /**
     * Nullable, so callers must handle an unknown promoted state as well as true and false.
     */
    fun isPromoted(): Boolean?

    fun getChannel(): String

    fun isStreamingEvent(): Boolean
}
