/*
 * Wraps one nullable cursor string, read from the JSON key cursor, and parcels it as a single
 * string. Because readString gives back null when null was written, a missing cursor survives the
 * round trip as null.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Simple API object that holds a cursor key.
 */
class CursorKey(@SerializedName("cursor") val cursor: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.cursor)
    }

    class Creator : Parcelable.Creator<CursorKey> {
        override fun createFromParcel(`in`: Parcel): CursorKey {
            return CursorKey(`in`.readString())
        }

        override fun newArray(size: Int): Array<CursorKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CursorKey> = Creator()
    }
}
