/*
 * Holds a media id and type read from JSON and makes them Parcelable. writeToParcel writes the int
 * and then the string, and the Creator reads them back in that same order, so the two must change
 * together.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Media(
    @SerializedName("id")
    val mediaId: Int = 0,
    @SerializedName("type")
    val type: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mediaId)
        dest.writeString(type)
    }

    class Creator : Parcelable.Creator<Media> {

        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Creator()
    }
}
