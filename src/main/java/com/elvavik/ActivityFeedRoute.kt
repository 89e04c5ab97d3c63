/*
 * Singleton route that selects main-screen tab 2 with no arguments. Parceling writes one marker
 * int, and the creator reads it back and returns the same object, so an unparceled route is
 * identical to this instance.
 */
package com.elvavik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

object ActivityFeedRoute : MainScreenRoute() {

    override fun getTabId(): Int {
        return 2
    }

    override fun getArguments(): Bundle? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The singleton has no state; only a marker value is written.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ActivityFeedRoute> = object : Parcelable.Creator<ActivityFeedRoute> {
        override fun createFromParcel(source: Parcel): ActivityFeedRoute {
            // Reading the marker consumes the int written by writeToParcel, so the parcel position
            // after this route stays where later reads expect it.
            source.readInt()
            return ActivityFeedRoute
        }

        override fun newArray(size: Int): Array<ActivityFeedRoute?> {
            return arrayOfNulls(size)
        }

    }
}
