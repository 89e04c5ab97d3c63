/*
 * Holds a lightweight venue record with only the VenueInfo fields, stored through the VenueStubs
 * content URI and parceled as six fields in a fixed order. Factories copy a stub from a Venue or
 * from any VenueInfo. writeToParcel and CREATOR must keep the same field order. Because this is a
 * data class, equality and hashing cover all six constructor fields.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo as DbColumn
import w8.Typed

data class VenueStub(
    @field:SerializedName("id") @DbColumn("id")
    override val id: Int = 0,
    @field:SerializedName("name") @DbColumn("name")
    override val name: String? = null,
    @field:SerializedName("location") @DbColumn("location")
    override val location: String? = null,
    @field:SerializedName("latitude") @DbColumn("latitude")
    override val latitude: Double = 0.toDouble(),
    @field:SerializedName("longitude") @DbColumn("longitude")
    override val longitude: Double = 0.toDouble(),
    @field:SerializedName("media_id") @DbColumn("media_id")
    override val mediaId: Int = 0
) : ApiDatabaseObject(),
    VenueInfo,
    Typed,
    android.os.Parcelable {

    /**
     * Reports the constant 3 as its Typed value, whatever the field values.
     */
    override val type: Int
        get() = 3

    /**
     * The image for the stub is its mediaId.
     */
    override fun getImageId(): Int = mediaId

    override fun getUri(): Uri = Tables.VenueStubs.CONTENT_URI

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, name, location, latitude, longitude, then mediaId; createFromParcel reads them in
     * this order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(mediaId)
    }

    companion object {

        /**
         * mediaId is not copied, so a stub made this way keeps mediaId 0 and getImageId returns 0.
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
         * Accepts any VenueInfo, including a VenueDetail, whose location may be the derived city
         * and region text rather than a stored value; mediaId is carried over here.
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

        @JvmField
        val CREATOR: Parcelable.Creator<VenueStub> = object : Parcelable.Creator<VenueStub> {

            // Reads back in exactly the order writeToParcel wrote.
            override fun createFromParcel(source: Parcel): VenueStub {
                return VenueStub(
                    id = source.readInt(),
                    name = source.readString(),
                    location = source.readString(),
                    latitude = source.readDouble(),
                    longitude = source.readDouble(),
                    mediaId = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<VenueStub?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Produces a stub with id 0, a null name and location, zero coordinates and mediaId 0.
         */
        @JvmStatic
        fun createEmpty(): VenueStub {
            return VenueStub()
        }
    }

}
