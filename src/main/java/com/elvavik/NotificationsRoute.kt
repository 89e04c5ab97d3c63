/*
 * A stateless main-screen route for tab 3 with no arguments; being an object, every reference is
 * the one singleton.
 */
package com.elvavik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

object NotificationsRoute : MainScreenRoute() {

    override fun getTabId() = 3
    override fun getArguments() : Bundle? = null

    override fun describeContents() = 0

    // Only a marker is written; reading always yields the singleton.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<NotificationsRoute> {
        override fun createFromParcel(parcel: Parcel): NotificationsRoute {
            // The marker is read only to consume what writeToParcel wrote; its value is ignored.
            parcel.readInt()
            return NotificationsRoute
        }
        override fun newArray(size: Int) = arrayOfNulls<NotificationsRoute>(size)
    }

}
