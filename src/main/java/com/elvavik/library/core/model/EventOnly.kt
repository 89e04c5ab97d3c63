/*
 * Holds one event as parsed by Gson through the SerializedName keys, exposes its private fields
 * through plain getters, and reports the events table content URI from getUri. The event and its
 * nested subscriber streaming data are Parcelable: writeToParcel emits every field in a fixed
 * order, and the Creator rebuilds the object by reading that same sequence into the constructor's
 * positional parameters. Writer and reader must therefore change together whenever a field is
 * added, removed or reordered.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName

/**
 * Most fields are private and read through getters, but channel, rsvpCount and subscriber are
 * public vals. The Creator depends on this parameter order, so the order can't change without
 * changing the Creator too.
 */
class EventOnly(
    @SerializedName("id") private val id: Int = 0,
    @SerializedName("headline_artist_id") private val headlineArtistId: Int = 0,
    @SerializedName("venue_id") private val venueId: Int = 0,
    @SerializedName("title") private val title: String? = null,
    @SerializedName("description") private val description: String? = null,
    @SerializedName("starts_at") private val startsAt: String? = null,
    @SerializedName("ends_at") private val endsAt: String? = null,
    @SerializedName(value = "timezone") private val timezone: String? = null,
    @SerializedName(value = "datetime_display_rule") private val datetimeDisplayRule: String? = null,
    @SerializedName(value = "on_sale_datetime") private val onSaleAt: String? = null,
    @SerializedName(value = "media_id") private val mediaId: Int = 0,
    @SerializedName(value = "tour_trailer_media_id") private val tourTrailerMediaId: Int = 0,
    @SerializedName(value = "subscription_channel") val channel: String? = null,
    @SerializedName(value = "rsvp_count") val rsvpCount: Int = 0,
    @SerializedName(value = "buy_tickets_url") private val buyTicketsUrl: String? = null,
    @SerializedName(value = "streaming_event") private val isStreamingEvent: Boolean = false,
    @SerializedName(value = "promoted") private val isPromoted: Boolean? = false,
    @SerializedName(value = "streaming_url") private val streamingUrl: String? = null,
    @SerializedName(value = "streaming_service_name") private val streamingServiceName: String? = null,
    @SerializedName(value = "streaming_service_logo") private val streamingServiceLogo: String? = null,
    @SerializedName(value = "streaming_service_type") private val streamingServiceType: String? = null,
    @SerializedName(value = "watch_streaming_url") private val watchStreamingUrl: String? = null,
    @SerializedName(value = "playback_status") private val playbackStatus: String? = null,
    @SerializedName(value = "subscriber") val subscriber: SubscriberStreamingData? = null,
    @SerializedName(value = "elvavik_ticket") private val isElvavikTicket: Boolean = false
) : ApiDatabaseObject(), Parcelable {

    fun getId(): Int {
        return id
    }

    // Returns headlineArtistId, the same value as getHeadlineArtistId.
    fun getArtistId(): Int {
        return headlineArtistId
    }

    fun getHeadlineArtistId(): Int {
        return headlineArtistId
    }

    fun getVenueId(): Int {
        return venueId
    }

    fun getTitle(): String? {
        return title
    }

    fun getDescription(): String? {
        return description
    }

    fun getStartsAt(): String? {
        return startsAt
    }

    fun getEndsAt(): String? {
        return endsAt
    }

    fun getTimezone(): String? {
        return timezone
    }

    fun getDatetimeDisplayRule(): String? {
        return datetimeDisplayRule
    }

    fun getOnSaleAt(): String? {
        return onSaleAt
    }

    // Returns mediaId, the same value as getMediaId.
    fun getImageId(): Int {
        return mediaId
    }

    fun getMediaId(): Int {
        return mediaId
    }

    fun getTourTrailerMediaId(): Int {
        return tourTrailerMediaId
    }

    fun getBuyTicketsUrl(): String? {
        return buyTicketsUrl
    }

    fun isElvavikTicket(): Boolean {
        return isElvavikTicket
    }

    // Unlike the other flags this one is nullable, so callers must handle null as well as true and
    // false.
    fun isPromoted(): Boolean? {
        return isPromoted
    }

    fun isStreamingEvent(): Boolean {
        return isStreamingEvent
    }

    fun getStreamingUrl(): String? {
        return streamingUrl
    }

    fun getStreamingServiceName(): String? {
        return streamingServiceName
    }

    fun getStreamingServiceLogo(): String? {
        return streamingServiceLogo
    }

    fun getStreamingServiceType(): String? {
        return streamingServiceType
    }

    fun getWatchStreamingUrl(): String? {
        return watchStreamingUrl
    }

    fun getPlaybackStatus(): String? {
        return playbackStatus
    }

    // Returning 0 reports no special contents such as file descriptors in the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is the parcel format. createFromParcel reads the same sequence back, so a
    // new field must go in at matching positions in both places.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(headlineArtistId)
        dest.writeInt(venueId)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(startsAt)
        dest.writeString(endsAt)
        dest.writeString(timezone)
        dest.writeString(datetimeDisplayRule)
        dest.writeString(onSaleAt)
        dest.writeInt(mediaId)
        dest.writeInt(tourTrailerMediaId)
        dest.writeString(channel)
        dest.writeInt(rsvpCount)
        dest.writeString(buyTicketsUrl)
        // Booleans go out as ints, 1 for true and 0 for false, and are read back with a nonzero
        // check.
        dest.writeInt(if (isStreamingEvent) 1 else 0)
        // Nullable values are preceded by a presence flag
        if (isPromoted == null) {
            dest.writeInt(0)
        } else {
            // For true this writes 1 then 1, and for false 1 then 0. For null only the single 0 is
            // written, so the reader takes one or two ints depending on the flag.
            dest.writeInt(1)
            dest.writeInt(if (isPromoted) 1 else 0)
        }
        dest.writeString(streamingUrl)
        dest.writeString(streamingServiceName)
        dest.writeString(streamingServiceLogo)
        dest.writeString(streamingServiceType)
        dest.writeString(watchStreamingUrl)
        dest.writeString(playbackStatus)
        // The subscriber uses the same presence flag. When it is present, its strings are written
        // inline with no type marker, so the reader must call SubscriberStreamingData's CREATOR at
        // this exact point.
        if (subscriber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subscriber.writeToParcel(dest, flags)
        }
        // This is read last, after any subscriber strings, so it lines up only if the subscriber
        // block keeps its fixed length.
        dest.writeInt(if (isElvavikTicket) 1 else 0)
    }

    // Overrides the ApiDatabaseObject URI with the events table content URI.
    override fun getUri(): Uri {
        return Tables.Events.CONTENT_URI
    }

    // Parsed from the subscriber key, it reuses four of the event's streaming key names for its
    // own fields.
    data class SubscriberStreamingData(
        @SerializedName(value = "streaming_service_type") val streamingServiceType: String? = null,
        @SerializedName(value = "streaming_url") val streamingUrl: String? = null,
        @SerializedName(value = "streaming_service_name") val streamingServiceName: String? = null,
        @SerializedName(value = "streaming_service_logo") val streamingServiceLogo: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes four strings in constructor order. Parcel.writeString accepts null, so no
         * presence flags are needed here.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(streamingServiceType)
            dest.writeString(streamingUrl)
            dest.writeString(streamingServiceName)
            dest.writeString(streamingServiceLogo)
        }

        class Creator : Parcelable.Creator<SubscriberStreamingData> {
            /**
             * Reads the four strings by position, matching writeToParcel, so the first string read
             * becomes streamingServiceType.
             */
            override fun createFromParcel(source: Parcel): SubscriberStreamingData {
                return SubscriberStreamingData(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString())
            }

            override fun newArray(size: Int): Array<SubscriberStreamingData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for a creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SubscriberStreamingData> = Creator()
        }
    }

    class Creator : Parcelable.Creator<EventOnly> {
        /**
         * Kotlin evaluates arguments left to right, so each read takes the next value in the order
         * writeToParcel wrote them. For promoted, a leading 0 yields null with no second read,
         * while 1 reads one more int and maps nonzero to true.
         */
        override fun createFromParcel(source: Parcel): EventOnly {
            return EventOnly(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else SubscriberStreamingData.CREATOR.createFromParcel(source),
                source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EventOnly?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A static CREATOR, set up the same way as the nested class, lets EventOnly be rebuilt
         * from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventOnly> = Creator()
    }

}
