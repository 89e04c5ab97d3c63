/*
 * Holds a flat event record that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Start and end strings become epoch millis only when startsAtMillis
 * or endsAtMillis is first read: each getter converts with toMillis in the event's timezone and
 * caches the result in a private field. writeToParcel and createFromParcel must handle the same
 * fields in the same order. The cached millis are not parceled, so they are recomputed after
 * unparceling.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import unnamed.ColumnInfo
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.util.DEFAULT_DURATION_MILLIS
import com.elvavik.library.core.util.toMillis
import com.google.gson.annotations.SerializedName

/**
 * Gson also accepts the JSON key headline_artist_id for artistId.
 */
class EventOnlyStub(

    @ColumnInfo("id")
    @SerializedName("id")
    val id: Int = 0,

    @ColumnInfo("title")
    @SerializedName("title")
    val title: String? = null,

    @ColumnInfo("starts_at")
    @SerializedName("starts_at")
    override val startsAt: String? = null,

    @ColumnInfo("ends_at")
    @SerializedName("ends_at")
    override val endsAt: String? = null,

    @ColumnInfo("timezone")
    @SerializedName("timezone")
    override val timezone: String? = null,

    @ColumnInfo("datetime_display_rule")
    @SerializedName("datetime_display_rule")
    override val datetimeDisplayRule: String? = null,

    @ColumnInfo("media_id")
    @SerializedName("media_id")
    val mediaId: Int = 0,

    @ColumnInfo("venue_id")
    @SerializedName("venue_id")
    val venueId: Int = 0,

    @ColumnInfo("festival_id")
    @SerializedName("festival_id")
    val festivalId: Int? = 0,

    @ColumnInfo("artist_id")
    @SerializedName(
        value = "artist_id",
        alternate = ["headline_artist_id"]
    )
    val artistId: Int = 0,

    @ColumnInfo("rsvp_count")
    @SerializedName("rsvp_count")
    val rsvpCount: Int = 0,

    @ColumnInfo("announced_at")
    @SerializedName("announced_at")
    val announcedAt: String? = null,

    @ColumnInfo("based_on")
    @SerializedName("based_on")
    val basedOn: String? = null,

    @ColumnInfo("streaming_event")
    @SerializedName("streaming_event")
    val isStreamingEvent: Boolean = false,

    @ColumnInfo("promoted")
    @SerializedName("promoted")
    val isPromoted: Boolean? = false,

    @ColumnInfo("subscription_channel")
    @SerializedName("subscription_channel")
    val channel: String? = null,

    @ColumnInfo(
        skipOnRead = true,
        skipOnInsert = true
    )
    @SerializedName("ticket_id")
    var ticketId: Int = 0
) : ApiDatabaseObject(), Parcelable, ImageMedia, DateRanged {

    // A value of 0 means not yet computed, so a start that converts to 0 is converted again on
    // each read.
    private var _startsAtMillis: Long = 0
    // Both null and 0 count as not yet computed, so the getter below keeps trying until it stores
    // a nonzero value.
    private var _endsAtMillis: Long? = null

    override val endsAtMillis: Long?
        get() = when {
            _endsAtMillis == null || _endsAtMillis == 0L -> {
                // In the streaming branch the startsAtMillis check runs first and fills
                // _startsAtMillis, so the sum uses the converted start rather than the initial 0.
                // For example, a start of 1,000,000 gives 1,000,000 plus DEFAULT_DURATION_MILLIS.
                when {
                    endsAt != null -> _endsAtMillis = endsAt.toMillis(timezone)
                    // Streaming events without an end time get a default duration
                    isStreamingEvent && startsAtMillis > 0 -> _endsAtMillis = _startsAtMillis + DEFAULT_DURATION_MILLIS
                }
                // A non-streaming event with no endsAt returns the cache unchanged, which is null
                // or 0.
                _endsAtMillis
            }
            else -> _endsAtMillis
        }

    override fun getImageId(): Int = mediaId

    // Converts only while the cache is 0 and startsAt is present, and returns 0 when startsAt is
    // null.
    override val startsAtMillis: Long
        get() = if (_startsAtMillis == 0L && startsAt != null) startsAt.toMillis(timezone).also {
            _startsAtMillis = it
        } else _startsAtMillis

    // The URI is the same for every instance and does not depend on any field.
    override fun getUri(): Uri = Tables.EventStubs.CONTENT_URI

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(startsAt)
        dest.writeString(endsAt)
        dest.writeString(timezone)
        dest.writeString(datetimeDisplayRule)
        dest.writeInt(mediaId)
        dest.writeInt(venueId)
        // Nullable values are written as a flag followed by the value: festivalId 42 writes 1 and
        // then 42, while null writes only 0.
        if (festivalId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(festivalId)
        }
        dest.writeInt(artistId)
        dest.writeInt(rsvpCount)
        dest.writeString(announcedAt)
        dest.writeString(basedOn)
        dest.writeInt(if (isStreamingEvent) 1 else 0)
        // This gives three states: null writes 0, false writes 1 and 0, and true writes 1 and 1.
        if (isPromoted == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isPromoted) 1 else 0)
        }
        dest.writeString(channel)
        dest.writeInt(ticketId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventOnlyStub> {

            // Kotlin evaluates these arguments in written order, which must match writeToParcel
            // exactly, because moving one read shifts every later value.
            override fun createFromParcel(parcel: Parcel): EventOnlyStub {
                return EventOnlyStub(
                    id = parcel.readInt(),
                    title = parcel.readString(),
                    startsAt = parcel.readString(),
                    endsAt = parcel.readString(),
                    timezone = parcel.readString(),
                    datetimeDisplayRule = parcel.readString(),
                    mediaId = parcel.readInt(),
                    venueId = parcel.readInt(),
                    festivalId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    artistId = parcel.readInt(),
                    rsvpCount = parcel.readInt(),
                    announcedAt = parcel.readString(),
                    basedOn = parcel.readString(),
                    isStreamingEvent = parcel.readInt() != 0,
                    isPromoted = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    channel = parcel.readString(),
                    ticketId = parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<EventOnlyStub?>(size)
        }
    }
}
