/*
 * Describes a webview route holding only an optional bit bundle; equality, hashing and parcelling
 * all rest on that one field.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.util.BitBundle
import unnamed.FeedSource

class WebviewRoute(val bitBundle: BitBundle? = null) : InnerScreenRoute() {

    override fun launch(context: Context, navigator: FeedSource) {

    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebviewRoute) return false

        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null bundle gives hash 0, so all bundle-less routes of this type are equal and hash
        // alike.
        return bitBundle?.hashCode() ?: 0
    }

    override fun toString() = "WebviewRoute(bitBundle=$bitBundle)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebviewRoute> {
            // Reads the single value written by writeToParcel; a null bundle comes back as null.
            override fun createFromParcel(parcel: Parcel) = WebviewRoute(
                parcel.readParcelable<BitBundle>(WebviewRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<WebviewRoute>(size)
        }
    }

}
