/*
 * Holds the id, name and description of a seating area as read by Gson, and flattens them into a
 * Parcel as three strings. TopPick writes an area inline after a presence flag and rebuilds it
 * through CREATOR, so writeToParcel and the private constructor must keep id, name and description
 * in the same order.
 */
package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopPickArea(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TopPickArea> {
        override fun createFromParcel(parcel: Parcel): TopPickArea {
            return TopPickArea(parcel)
        }

        override fun newArray(size: Int): Array<TopPickArea?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
    }

    private constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        name = parcel.readString(),
        description = parcel.readString()
    )
}
