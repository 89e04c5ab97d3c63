/*
 * Links an attendee id to an event id with a status, stored in the attendees table and passable
 * through Parcels. createContentValues builds a matching row directly from raw ints, without
 * creating an instance.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo
import com.google.gson.annotations.SerializedName

data class Attendee(@ColumnInfo("attendee_id") @SerializedName("attendee_id") val attendeeId: Int = 0,
                    @ColumnInfo("event_id") @SerializedName("event_id") val eventId: Int = 0,
                    @ColumnInfo("status") @SerializedName("status") val status: Int = 0) : ApiDatabaseObject(), Parcelable {

    override fun getUri(): Uri = Tables.Attendees.CONTENT_URI

    override fun describeContents() = 0

    /**
     * These three ints must be read back in this same order by CREATOR.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(attendeeId)
            writeInt(eventId)
            writeInt(status)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attendee> {
            override fun createFromParcel(input: Parcel): Attendee = Attendee(input.readInt(), input.readInt(), input.readInt())
            override fun newArray(size: Int): Array<Attendee?> = arrayOfNulls(size)
        }

        /**
         * The keys repeat the ColumnInfo names by hand, so renaming a column means changing both
         * places.
         */
        fun createContentValues(attendeeId: Int, eventId: Int, status: Int) = ContentValues().apply {
            put("attendee_id", attendeeId)
            put("event_id", eventId)
            put("status", status)
        }

        @JvmStatic
        fun createEmpty() = Attendee()
    }
}
