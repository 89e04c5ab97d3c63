package com.elvavik.library.core.model.venue

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ImageMedia
import unnamed.ListItem
import unnamed.MediaImageUrls
import unnamed.c0b
import unnamed.mx0

data class VenueStub(
    @c0b("id")
    @mx0("id")
    override val id: Int = 0,
    @c0b("name")
    @mx0("name")
    override val name: String? = null,
    @c0b("location")
    @mx0("location")
    override val location: String? = null,
    @c0b("latitude")
    @mx0("latitude")
    override val latitude: Double = 0.0,
    @c0b("longitude")
    @mx0("longitude")
    override val longitude: Double = 0.0,
    @c0b("media_id")
    @mx0("media_id")
    override val mediaId: Int = 0,
    @c0b("tracker_count")
    @mx0("tracker_count")
    val trackerCount: Int = 0,
    @c0b("favorite")
    @mx0("favorite")
    val favorite: Boolean = false,
    @c0b("source")
    @mx0("source")
    val source: String? = null
) : ApiDatabaseObject(), VenueInfo, ListItem, ImageMedia, Parcelable {

    override fun getUri(): Uri {
        return Tables.VenueStubs.CONTENT_URI
    }

    override fun getMediaImageUrl() = MediaImageUrls.mediaImageUrl(this)

    override fun getMediaImageUrl(generateFresh: Boolean) = MediaImageUrls.mediaImageUrl(this, generateFresh)

    override fun getMediaImageUrl(isOriginal: Boolean, isFull: Boolean) = MediaImageUrls.mediaImageUrl(this, isOriginal, isFull)

    /**
     * Image lookups go through mediaId, so a stub built without one reports 0.
     */
    override val imageId: Int
        get() = mediaId

    override fun getType(): Int {
        return 3
    }

    /**
     * Field order here is the wire format. createFromParcel reads values back in exactly this
     * order, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(mediaId)
        dest.writeInt(trackerCount)
        // Favorite travels as the int 1 or 0 and is read back as true for any nonzero value.
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VenueStub> {
        override fun createFromParcel(`in`: Parcel): VenueStub {
            // Positional arguments must follow the write order: id, name, location, latitude,
            // longitude, mediaId, trackerCount, favorite, source.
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
            return VenueStub()
        }

        /**
         * Copies only id, name, location and coordinates. mediaId stays 0, so imageId is 0 too,
         * and trackerCount, favorite and source keep their defaults.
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

        /**
         * Unlike createFromVenue, this also copies mediaId. trackerCount, favorite and source
         * still start at their defaults.
         */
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
