/*
 * Holds a note's title and details, read from JSON by Gson, and parcels them as two strings in
 * that order.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TmNote(
    @SerializedName("title") val title: String,
    @SerializedName("details") val details: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TmNote> {
        override fun createFromParcel(parcel: Parcel): TmNote {
            // Both strings are asserted non-null, so a parcel holding a null string here throws
            // instead of building a note.
            return TmNote(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TmNote?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(details)
    }
}
