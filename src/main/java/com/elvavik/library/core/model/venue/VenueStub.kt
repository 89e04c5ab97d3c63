/*
 * Holds a summary of one venue that is filled from JSON by Gson's field names and stored in the
 * columns named by ColumnInfo, and it can be passed between Android components through a Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, because a
 * Parcel keeps no field names. The companion factories copy the shared fields from Venue,
 * VenueDetail or VenueInfo. Each factory leaves trackerCount, favorite and source at their
 * defaults.
 */
package com.elvavik.library.core.model.venue

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ImageMedia
import unnamed.ListItem
import unnamed.MediaImageUrls
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

data class VenueStub(
    @SerializedName("id")
    @ColumnInfo("id")
    override val id: Int = 0,
    @SerializedName("name")
    @ColumnInfo("name")
    override val name: String? = null,
    @SerializedName("location")
    @ColumnInfo("location")
    override val location: String? = null,
    @SerializedName("latitude")
    @ColumnInfo("latitude")
    override val latitude: Double = 0.0,
    @SerializedName("longitude")
    @ColumnInfo("longitude")
    override val longitude: Double = 0.0,
    @SerializedName("media_id")
    @ColumnInfo("media_id")
    override val mediaId: Int = 0,
    @SerializedName("tracker_count")
    @ColumnInfo("tracker_count")
    val trackerCount: Int = 0,
    @SerializedName("favorite")
    @ColumnInfo("favorite")
    val favorite: Boolean = false,
    @SerializedName("source")
    @ColumnInfo("source")
    val source: String? = null
) : ApiDatabaseObject(), VenueInfo, ListItem, ImageMedia, Parcelable {

    /**
     * Every stub returns the same table URI, whatever its field values are.
     */
    override fun getUri(): Uri {
        return Tables.VenueStubs.CONTENT_URI
    }

    /**
     * All three overloads pass this stub to MediaImageUrls and differ only in the flags they
     * forward.
     */
    override fun getMediaImageUrl() = MediaImageUrls.mediaImageUrl(this)

    override fun getMediaImageUrl(generateFresh: Boolean) = MediaImageUrls.mediaImageUrl(this, generateFresh)

    override fun getMediaImageUrl(isOriginal: Boolean, isFull: Boolean) = MediaImageUrls.mediaImageUrl(this, isOriginal, isFull)

    /**
     * The image id is mediaId, so it is 0 when no media was set.
     */
    override fun getImageId(): Int = mediaId

    /**
     * This returns the constant 3 for every stub, whatever its fields hold.
     */
    override fun getType(): Int {
        return 3
    }

    /**
     * The write order here (id, name, location, latitude, longitude, mediaId, trackerCount,
     * favorite, source) must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(mediaId)
        dest.writeInt(trackerCount)
        // favorite is written as 1 or 0. The reader treats any nonzero value as true.
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VenueStub> {
        override fun createFromParcel(`in`: Parcel): VenueStub {
            // The constructor arguments are positional, so the reads run in the same order as the
            // writes in writeToParcel.
            return VenueStub(
                `in`.readInt(),
                `in`.readString(), `in`.readString(), `in`.readDouble(), `in`.readDouble(), `in`.readInt(), `in`.readInt(),
                `in`.readInt() != 0, `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<VenueStub?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueStub> = Creator()

        @JvmStatic
        fun createEmpty(): VenueStub {
            // The result has id 0, null strings, coordinates of 0.0 and favorite set to false.
            return VenueStub()
        }

        /**
         * mediaId is not copied here, so the result has mediaId 0 and getImageId returns 0.
         */
        @JvmStatic
        fun createFromVenue(venue: Venue): VenueStub {
            return VenueStub(
                id = venue.id,
                name = venue.name,
                location = venue.location,
                latitude = venue.latitude,
                longitude = venue.longitude
            )
        }

        /**
         * Unlike createFromVenue, this also copies mediaId.
         */
        @JvmStatic
        fun createFromVenueDetail(venue: VenueDetail): VenueStub {
            return VenueStub(
                id = venue.id,
                name = venue.name,
                location = venue.location,
                latitude = venue.latitude,
                longitude = venue.longitude,
                mediaId = venue.mediaId
            )
        }

        @JvmStatic
        fun createFromVenueInfo(venue: VenueInfo): VenueStub {
            return VenueStub(
                id = venue.id,
                name = venue.name,
                location = venue.location,
                latitude = venue.latitude,
                longitude = venue.longitude,
                mediaId = venue.mediaId
            )
        }
    }
}
