/*
 * Holds the basic fields of a festival, named for Gson through SerializedName, and serves them as
 * a list item, image and banner media, and a date range. Start and end times are parsed lazily
 * from their strings with the timezone and cached in private fields. A streaming festival with no
 * end string gets its end derived from its start. Parcelling is written by hand, so writeToParcel
 * and Creator must keep the same field order, with nullable Int and Boolean fields sent as a
 * presence flag followed by the value.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.DateTimeUtils
import unnamed.ListItem
import com.google.gson.annotations.SerializedName

/**
 * Model object for the basic fields of a Festival.
 */
data class FestivalStub(
    @SerializedName("id")
    val id: Int,
    @SerializedName("festival_parent_id")
    val festivalParentId: Int,
    @SerializedName("tag")
    val tag: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("latitude")
    val latitude: Double = 0.0,
    @SerializedName("longitude")
    val longitude: Double = 0.0,
    @SerializedName("media_id")
    val mediaId: Int,
    @SerializedName("banner_media_id")
    val _bannerMediaId: Int,
    @SerializedName("starts_at")
    override val startsAt: String?,
    @SerializedName("ends_at")
    override val endsAt: String?,
    @SerializedName("timezone")
    override val timezone: String?,
    @SerializedName("datetime_display_rule")
    override val datetimeDisplayRule: String?,
    @SerializedName("streaming_festival")
    val isStreamingFestival: Boolean,
    @SerializedName("streaming_url")
    val streamingUrl: String?,
    @SerializedName("follower_count")
    val followerCount: Long,
    @SerializedName("primary_event_id")
    val primaryEventId: Int?,
    @SerializedName("featured_artists")
    val featuredArtists: String?,
    @SerializedName("based_on")
    val basedOn: String?,
    @SerializedName("is_premium")
    val isPremium: Boolean?,
    var expiresAt: Long
) : Parcelable, ListItem, ImageMedia, BannerImageMedia, DateRanged {

    private val hasGPSCoordinates:Boolean
        get() = latitude != 0.0 || longitude != 0.0

    /**
     * Zero marks "not parsed yet". A null startsAt makes the getter return 0 rather than null, and
     * a parse result of 0 is re-parsed on each access.
     */
    private var _startsAtMillis: Long = 0L
    override val startsAtMillis: Long?
        get() {
            if (_startsAtMillis == 0L && startsAt != null) {
                _startsAtMillis = DateTimeUtils.parseToMillis(startsAt, timezone)
            }
            return _startsAtMillis
        }

    /**
     * Null and 0 both mean "not computed". The value stays null when there is no endsAt and the
     * festival is not streaming, or when the streaming start is 0.
     */
    private var _endsAtMillis: Long? = null
    override val endsAtMillis: Long?
        get() {
            if (_endsAtMillis == null || _endsAtMillis == 0L) {
                when {
                    endsAt != null -> _endsAtMillis = DateTimeUtils.parseToMillis(endsAt, timezone)
                    // This branch is only reached when endsAt is null. Calling startsAtMillis
                    // fills _startsAtMillis before it is read, and the getter never returns null,
                    // so the !! holds. For example, a start parsed to 1000 gives an end of 1000 +
                    // STREAMING_DURATION_MILLIS.
                    isStreamingFestival && startsAtMillis!! > 0 -> _endsAtMillis = _startsAtMillis + DateTimeUtils.STREAMING_DURATION_MILLIS
                }
            }
            return _endsAtMillis
        }

    override fun getType(): Int = 9

    override fun getImageId(): Int = mediaId

    /**
     * A banner id of 0 means no banner is set, so the main image is used instead. For example,
     * _bannerMediaId 0 and mediaId 42 yield 42.
     */
    override val bannerMediaId:Int
        get() = if (_bannerMediaId != 0) _bannerMediaId else imageId

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. The cached millis are not
     * written, so they are recomputed lazily after unparcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(festivalParentId)
        dest.writeString(tag)
        dest.writeString(name)
        dest.writeString(location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(mediaId)
        dest.writeInt(_bannerMediaId)
        dest.writeString(startsAt)
        dest.writeString(endsAt)
        dest.writeString(timezone)
        dest.writeString(datetimeDisplayRule)
        dest.writeInt(if (isStreamingFestival) 1 else 0)
        dest.writeString(streamingUrl)
        dest.writeLong(followerCount)
        // A flag of 0 or 1 comes before the value, so a null id stays distinct from an id of 0.
        if (primaryEventId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(primaryEventId)
        }
        dest.writeString(featuredArtists)
        dest.writeString(basedOn)
        // The flag plus value keeps three states: null, false and true.
        if (isPremium == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isPremium) 1 else 0)
        }
        dest.writeLong(expiresAt)
    }


    class Creator : Parcelable.Creator<FestivalStub> {
        /**
         * Arguments are evaluated left to right in constructor order. Each nullable field reads
         * its flag first and then reads a value only when the flag is nonzero, which keeps the
         * remaining reads aligned.
         */
        override fun createFromParcel(source: Parcel) = FestivalStub(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readDouble(),
            source.readDouble(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt() != 0,
            source.readString(),
            source.readLong(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt() != 0,
            source.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<FestivalStub>(size)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<FestivalStub> = Creator()

        /**
         * Here primaryEventId and isPremium are 0 and false rather than null, so they parcel with
         * a presence flag of 1.
         */
        @JvmStatic
        fun createEmpty() = FestivalStub(
            id = 0,
            festivalParentId = 0,
            tag = null,
            name = null,
            location = null,
            latitude = 0.0,
            longitude = 0.0,
            mediaId = 0,
            _bannerMediaId = 0,
            startsAt = null,
            endsAt = null,
            timezone = null,
            datetimeDisplayRule = null,
            isStreamingFestival = false,
            streamingUrl = null,
            followerCount = 0,
            primaryEventId = 0,
            featuredArtists = null,
            basedOn = null,
            isPremium = false,
            expiresAt = 0
        )
    }
}
