/*
 * A lightweight artist record that Gson parses from JSON, the database stores in the artist stubs
 * table, lists show as an item, and Android passes through Parcels. trackedStatus has no column or
 * JSON name, so it exists only in memory and in parcels. fromArtist builds a stub from a full
 * Artist and turns a null tracked status into 0.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo
import unnamed.ListItem
import com.google.gson.annotations.SerializedName

data class ArtistStub(
    @ColumnInfo("id") @SerializedName("id") override val id: Int = 0,
    @ColumnInfo("name") @SerializedName("name") override val name: String? = null,
    @ColumnInfo("media_id") @SerializedName("media_id") private val mediaId: Int = 0,
    @ColumnInfo("on_tour") @SerializedName("on_tour") override val isOnTour: Boolean = false,
    @ColumnInfo("verified") @SerializedName("verified") override val isVerified: Boolean = false,
    @ColumnInfo("source") @SerializedName("source") val source: String? = null,
    @ColumnInfo("tracker_count") @SerializedName("tracker_count") override val trackerCount: Int = 0,
    @ColumnInfo("tour_trailer_media_id") @SerializedName("tour_trailer_media_id") override val tourTrailerMediaId: Int = 0,
    var trackedStatus: Int = 0
) : ApiDatabaseObject(), Parcelable, ListItem, ArtistInfo {

    override fun getType(): Int = 2

    override fun getUri(): Uri = Tables.ArtistStubs.CONTENT_URI

    /**
     * The image id comes from the private mediaId column and is not exposed any other way.
     */
    override fun getImageId(): Int = mediaId

    override fun describeContents() = 0

    /**
     * The write order must match the read order in CREATOR.createFromParcel field for field, or
     * the values shift into the wrong properties. Booleans are written as the ints 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            writeInt(mediaId)
            writeInt(if (isOnTour) 1 else 0)
            writeInt(if (isVerified) 1 else 0)
            writeString(source)
            writeInt(trackerCount)
            writeInt(tourTrailerMediaId)
            writeInt(trackedStatus)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArtistStub> {
            // Reads values in the exact order writeToParcel wrote them; any nonzero int becomes
            // true.
            override fun createFromParcel(input: Parcel) = ArtistStub(
                input.readInt(),
                input.readString(),
                input.readInt(),
                input.readInt() != 0,
                input.readInt() != 0,
                input.readString(),
                input.readInt(),
                input.readInt(),
                input.readInt()
            )

            override fun newArray(size: Int): Array<ArtistStub?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun createEmpty() = ArtistStub()

        @JvmStatic
        fun fromArtist(artist: Artist, trackedStatus: Int?) = ArtistStub(
            artist.id,
            artist.name,
            artist.imageId,
            artist.isOnTour,
            artist.isVerified,
            trackerCount = artist.trackerCount,
            trackedStatus = trackedStatus ?: 0,
            tourTrailerMediaId = artist.tourTrailerMediaId
        )
    }
}
