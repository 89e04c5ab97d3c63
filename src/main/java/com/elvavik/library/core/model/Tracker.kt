/*
 * Represents one tracker row linking a tracker id, an artist id and a status. It is readable from
 * JSON, mapped to database columns of the same names, and can be passed through Android parcels.
 * The private parcel constructor and writeToParcel must keep the same order of trackerId, artistId
 * and status, or the fields would come back swapped after unparcelling.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

data class Tracker(
    @SerializedName("tracker_id")
    @ColumnInfo("tracker_id")
    val trackerId: Int = 0,
    @SerializedName("artist_id")
    @ColumnInfo("artist_id")
    val artistId: Int = 0,
    @SerializedName("status")
    @ColumnInfo("status")
    val status: Int = 0
) : ApiDatabaseObject(), Parcelable {

    override fun getUri(): Uri = Tables.Trackers.CONTENT_URI

    companion object {
        /**
         * Returns a tracker with all three ints at zero, the same values the constructor defaults
         * give.
         */
        @JvmStatic
        fun createEmpty(): Tracker {
            return Tracker(
                trackerId = 0,
                artistId = 0,
                status = 0
            )
        }

        /**
         * Builds a row with the same three column keys without creating a Tracker; for example,
         * (5, 9, 1) gives tracker_id=5, artist_id=9, status=1.
         */
        @JvmStatic
        fun asContentValues(trackerId: Int, artistId: Int, status: Int): ContentValues {
            return ContentValues().apply {
                put("tracker_id", trackerId)
                put("artist_id", artistId)
                put("status", status)
            }
        }

        /**
         * This must be a static field named CREATOR because Android looks it up by reflection when
         * unparcelling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tracker> {
            override fun createFromParcel(parcel: Parcel) = Tracker(parcel)

            override fun newArray(size: Int): Array<Tracker?> = arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this (
        trackerId = parcel.readInt(),
        artistId = parcel.readInt(),
        status = parcel.readInt()
    )

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackerId)
        dest.writeInt(artistId)
        dest.writeInt(status)
    }
}
