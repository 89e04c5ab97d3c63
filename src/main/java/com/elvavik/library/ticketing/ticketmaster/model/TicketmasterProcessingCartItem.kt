/*
 * Parcelable holder of one grand value, written as a single double and read back the same way.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

class TicketmasterProcessingCartItem(val grand: Double) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(grand)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterProcessingCartItem> {
            override fun createFromParcel(p: Parcel) = TicketmasterProcessingCartItem(p.readDouble())
            // Returns an array of nulls at the given size, which the framework fills when it
            // unparcels a list.
            override fun newArray(size: Int) = arrayOfNulls<TicketmasterProcessingCartItem>(size)
        }
    }
}
