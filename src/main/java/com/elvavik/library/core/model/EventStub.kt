/*
 * Holds a short event record that Gson fills from JSON, that ColumnInfo maps to table columns, and
 * that Android passes between components as a Parcel. Times arrive as strings with a timezone.
 * startsAtMillis, endsAtMillis and isPast turn them into epoch millis through DateTimeUtils on
 * every read. The title helpers build their text from the attached artist and venue stubs and fall
 * back to the title. The two fromEvent factories copy either a full Event or a search-answer
 * EventOnlyStub into this shape. writeToParcel and CREATOR must keep the same field order.
 */
package com.elvavik.library.core.model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.R
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo
import unnamed.DateTimeUtils
import unnamed.ListItem
import unnamed.MediaImageUrls

/**
 * Short event record used for JSON, event_stubs rows and parcels, with its headline artist and venue
 * attached when known and the user's RSVP status.
 */
data class EventStub(
    @ColumnInfo("id") @SerializedName("id") override val id: Int = 0,
    @ColumnInfo("title") @SerializedName("title") override val title: String? = null,
    @ColumnInfo("starts_at") @SerializedName("starts_at") override val startsAt: String? = null,
    @ColumnInfo("ends_at") @SerializedName("ends_at") override val endsAt: String? = null,
    @ColumnInfo("timezone") @SerializedName("timezone") override val timezone: String? = null,
    @ColumnInfo("datetime_display_rule") @SerializedName("datetime_display_rule") override val datetimeDisplayRule: String? = null,
    @ColumnInfo("announced_at") @SerializedName("announced_at") val announcedAt: String? = null,
    @ColumnInfo("media_id") @SerializedName("media_id") val mediaId: Int = 0,
    @ColumnInfo("venue_id") @SerializedName("venue_id") val venueId: Int = 0,
    @ColumnInfo("festival_id") @SerializedName("festival_id") val festivalId: Int = 0,
    @ColumnInfo("artist_id") @SerializedName(value = "artist_id", alternate = ["headline_artist_id"]) override val artistId: Int = 0,
    @ColumnInfo("based_on") @SerializedName("based_on") val basedOn: String? = null,
    @ColumnInfo("rsvp_count") @SerializedName("rsvp_count") override val rsvpCount: Int = 0,
    @ColumnInfo("promoted") @SerializedName("promoted") override val isPromoted: Boolean? = false,
    @ColumnInfo("subscription_channel") @SerializedName("subscription_channel") override val channel: String? = null,
    @ColumnInfo("streaming_event") @SerializedName("streaming_event") override val isStreamingEvent: Boolean = false,
    @ColumnInfo(skipOnRead = true, skipOnInsert = true) @SerializedName("ticket_id") var ticketId: Int = 0,
    override var rsvpStatus: Int = 0,
    override var artistStub: ArtistStub? = null,
    override var venueStub: VenueStub? = null,
    @ColumnInfo("event_calendar_uri") var calendarEventUri: String? = null
) : ApiDatabaseObject(), EventInfo, ListItem, Parcelable {

    /** Friends going, at most a preview of them; friendAttendeeCount holds how many there are. */
    var friendAttendees: List<User> = emptyList()
    // This property and the two beside it are declared in the body, not in the constructor. So
    // they are left out of equals, hashCode, toString and copy, and writeToParcel does not write
    // them either.
    var friendAttendeeCount: Int = 0
    // A parcelled and restored stub comes back without this ticket and without the friend
    // attendees.
    var featuredTicket: Ticket? = null

    // This is null whenever no artist stub is attached, even if artistId is set.
    // longFormattedTitle relies on that null to fall back to the title.
    override val artistName: String?
        get() = artistStub?.name

    // This is parsed again on every read. isPast and endsAtMillis treat a null or non-positive
    // value as no start.
    override val startsAtMillis: Long?
        get() = DateTimeUtils.toMillis(startsAt, timezone)

    /**
     * An explicit end wins; a streaming event without one ends DEFAULT_DURATION_MILLIS after its
     * start; otherwise null.
     */
    override val endsAtMillis: Long?
        get() = when {
            // An explicit end is used as it is, even for a streaming event.
            endsAt != null -> DateTimeUtils.toMillis(endsAt, timezone)
            // For example, a streaming event that starts at 1,000,000 ms and has no end ends at
            // 1,000,000 + DEFAULT_DURATION_MILLIS. A start of null or 0 fails the > 0 check, so
            // the result is null rather than the bare duration. startsAtMillis is parsed again
            // here, and the check has already ruled out null.
            isStreamingEvent && (startsAtMillis ?: 0L) > 0 -> startsAtMillis!! + DateTimeUtils.DEFAULT_DURATION_MILLIS
            else -> null
        }

    /** "Artist @ venue", or the title when the event has no artist. */
    val longFormattedTitle: String?
        get() = artistName?.let { name -> venueStub?.name?.let { "$name @ $it" } ?: name } ?: title

    /** "Artist @ venue"; without a venue, the title, then an empty string, stands for the venue. */
    override fun getFormattedTitle(context: Context): String =
        context.getString(R.string.event_title_format, artistName, getVenueNameOr(title ?: ""))

    /** The venue's name, else the fallback; a null fallback (as a review's description passes) gives null. */
    @Suppress("UNCHECKED_CAST")
    fun <T : String?> getVenueNameOr(fallback: T): T = (venueStub?.name ?: fallback) as T

    // Unlike getVenueNameOr, the fallback here is non-null, so the result is never null.
    fun getVenueLocationOr(fallback: String) = venueStub?.location ?: fallback

    /** Over once its end (or, without one, its start) is before now. */
    fun isPast(now: Long): Boolean = (endsAtMillis ?: startsAtMillis ?: 0L) in 1 until now

    // This changes this instance in place rather than making a copy, so every holder of the
    // reference sees the status as 0.
    fun clearRsvpStatus() {
        rsvpStatus = 0
    }

    // Every stub points to the same Tables.EventStubs content Uri, whatever its id.
    override fun getUri(): Uri = Tables.EventStubs.CONTENT_URI

    // This is the fixed item type that ListItem asks for; every EventStub reports 1.
    override fun getType(): Int = 1

    override fun getImageId(): Int = mediaId

    // The three overloads hand this stub to MediaImageUrls. The shorter ones pass fewer of the
    // circular and white-border options.
    override fun getMediaImageUrl(): String? = MediaImageUrls.getMediaImageUrl(this)

    override fun getMediaImageUrl(circular: Boolean): String? = MediaImageUrls.getMediaImageUrl(this, circular)

    override fun getMediaImageUrl(circular: Boolean, whiteBorder: Boolean): String? =
        MediaImageUrls.getMediaImageUrl(this, circular, whiteBorder)

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel exactly. Nullable values are written as a presence
     * flag first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(startsAt)
        dest.writeString(endsAt)
        dest.writeString(timezone)
        dest.writeString(datetimeDisplayRule)
        dest.writeString(announcedAt)
        dest.writeInt(mediaId)
        dest.writeInt(venueId)
        dest.writeInt(festivalId)
        dest.writeInt(artistId)
        dest.writeString(basedOn)
        dest.writeInt(rsvpCount)
        // isPromoted is nullable, so it is written as one of three values: -1 for null, 1 for true
        // and 0 for false. createFromParcel reads any negative value back as null.
        dest.writeInt(if (isPromoted == null) -1 else if (isPromoted) 1 else 0)
        dest.writeString(channel)
        // This is written as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isStreamingEvent) 1 else 0)
        dest.writeInt(ticketId)
        dest.writeInt(rsvpStatus)
        // artistStub is a var, so it is copied to a local first. That way the null check and the
        // write see the same reference.
        val artist = artistStub
        // The 0 or 1 marker tells the reader whether an ArtistStub's fields follow. Without it,
        // the reader could not tell where the venue data begins.
        if (artist == null) dest.writeInt(0) else {
            dest.writeInt(1)
            artist.writeToParcel(dest, flags)
        }
        val venue = venueStub
        if (venue == null) dest.writeInt(0) else {
            dest.writeInt(1)
            venue.writeToParcel(dest, flags)
        }
        // This is written last, so it must stay the last read in createFromParcel.
        dest.writeString(calendarEventUri)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * finds it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventStub> {
            // Kotlin evaluates named arguments in the order they are written at the call site. So
            // these reads follow writeToParcel's order, and reordering the lines would shift every
            // field.
            override fun createFromParcel(parcel: Parcel): EventStub = EventStub(
                id = parcel.readInt(),
                title = parcel.readString(),
                startsAt = parcel.readString(),
                endsAt = parcel.readString(),
                timezone = parcel.readString(),
                datetimeDisplayRule = parcel.readString(),
                announcedAt = parcel.readString(),
                mediaId = parcel.readInt(),
                venueId = parcel.readInt(),
                festivalId = parcel.readInt(),
                artistId = parcel.readInt(),
                basedOn = parcel.readString(),
                rsvpCount = parcel.readInt(),
                isPromoted = parcel.readInt().let { if (it < 0) null else it == 1 },
                channel = parcel.readString(),
                isStreamingEvent = parcel.readInt() != 0,
                ticketId = parcel.readInt(),
                rsvpStatus = parcel.readInt(),
                artistStub = if (parcel.readInt() == 0) null else ArtistStub.CREATOR.createFromParcel(parcel),
                venueStub = if (parcel.readInt() == 0) null else VenueStub.CREATOR.createFromParcel(parcel),
                calendarEventUri = parcel.readString()
            )

            override fun newArray(size: Int): Array<EventStub?> = arrayOfNulls(size)
        }

        /**
         * Every value is a default: id 0, null strings, no stubs, and isPromoted false rather than
         * null.
         */
        @JvmStatic
        fun createEmpty() = EventStub()

        /**
         * Copies from a full Event. announcedAt, basedOn and ticketId keep their defaults, and
         * festivalId comes from the festival stub, or 0 when there is none.
         */
        @JvmStatic
        fun fromEvent(event: Event) = EventStub(
            id = event.id,
            title = event.title,
            startsAt = event.startsAt,
            endsAt = event.endsAt,
            timezone = event.timezone,
            datetimeDisplayRule = event.datetimeDisplayRule,
            mediaId = event.mediaId,
            venueId = event.venueId,
            festivalId = event.festivalStub?.id ?: 0,
            artistId = event.artistId,
            rsvpCount = event.rsvpCount,
            isPromoted = event.isPromoted,
            channel = event.channel,
            isStreamingEvent = event.isStreamingEvent,
            rsvpStatus = event.rsvpStatus,
            artistStub = event.artistStub,
            venueStub = event.venueStub
        )

        /** An event of a search answer, with its artist and venue as stored. */
        @JvmStatic
        fun fromEvent(event: EventOnlyStub, artist: ArtistStub?, venue: VenueStub?) = EventStub(
            id = event.id,
            title = event.title,
            startsAt = event.startsAt,
            endsAt = event.endsAt,
            timezone = event.timezone,
            datetimeDisplayRule = event.datetimeDisplayRule,
            announcedAt = event.announcedAt,
            mediaId = event.mediaId,
            venueId = event.venueId,
            festivalId = event.festivalId ?: 0,
            artistId = event.artistId,
            basedOn = event.basedOn,
            rsvpCount = event.rsvpCount,
            isPromoted = event.isPromoted,
            channel = event.channel,
            isStreamingEvent = event.isStreamingEvent,
            ticketId = event.ticketId,
            artistStub = artist,
            venueStub = venue
        )
    }
}
