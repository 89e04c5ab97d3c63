/*
 * Links a tracker id to a venue id with an integer status, for both Gson mapping and table
 * storage. writeToParcel and Creator.createFromParcel use the same order (trackerId, venueId,
 * status), because the Parcel carries no field names. asContentValues builds a row from raw ints
 * without creating an object.
 */
package com.elvavik.library.core.model.venue

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

data class VenueTracker(
    @SerializedName("tracker_id")
    @ColumnInfo("tracker_id")
    val trackerId: Int = 0,

    @SerializedName("venue_id")
    @ColumnInfo("venue_id")
    val venueId: Int = 0,

    @SerializedName("status")
    @ColumnInfo("status")
    val status: Int = 0
) : ApiDatabaseObject(), Parcelable {

    override fun getUri(): Uri {
        return Tables.VenueTrackers.CONTENT_URI
    }

    /**
     * Changing this order requires the same change in createFromParcel, or the fields would be
     * swapped silently.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackerId)
        dest.writeInt(venueId)
        dest.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VenueTracker> {
        override fun createFromParcel(`in`: Parcel): VenueTracker {
            return VenueTracker(
                `in`.readInt(), `in`.readInt(), `in`.readInt()
            )
        }

        override fun newArray(size: Int): Array<VenueTracker?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueTracker> = Creator()

        @JvmStatic
        fun createEmpty(): VenueTracker {
            // This gives the same result as the default constructor, with all three fields set to
            // 0.
            return VenueTracker(0, 0, 0)
        }

        /**
         * The keys match the ColumnInfo names on the fields, so the values line up with the
         * columns that the table URI points to.
         */
        @JvmStatic
        fun asContentValues(trackerId: Int, venueId: Int, status: Int): ContentValues {
            val cv = ContentValues()
            cv.put("tracker_id", trackerId)
            cv.put("venue_id", venueId)
            cv.put("status", status)
            return cv
        }
    }
}
