/*
 * Holds an entity's id and universal id and flattens them into an Android Parcel as two strings,
 * which the nested Creator exposed through CREATOR rebuilds.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

data class TicketmasterIds(
    val id: String?,
    val universalId: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(universalId)
    }

    class Creator : Parcelable.Creator<TicketmasterIds> {
        /**
         * Reads the two strings in the same order writeToParcel wrote them, id first; swapping
         * either side would swap the fields.
         */
        override fun createFromParcel(parcel: Parcel): TicketmasterIds {
            return TicketmasterIds(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TicketmasterIds?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TicketmasterIds> = Creator()
    }
}
