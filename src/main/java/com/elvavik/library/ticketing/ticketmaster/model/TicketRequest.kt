/*
 * Holds a request for tickets: an id and quantity, a resale flag, and an optional price id, areas,
 * section and row. It is passed between components in a Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

class TicketRequest(
        val id: String,
        val quantity: Int,
        val resale: Boolean,
        val priceId: String?,
        val areas: List<String>?,
        val section: String?,
        val row: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(quantity)
        // Resale travels as an int, 1 or 0, and reads back as true for any nonzero value.
        dest.writeInt((if (resale) 1 else 0))
        dest.writeString(priceId)
        // A null area list is written as a marker that createStringArrayList reads back as null,
        // so missing areas round-trip as null rather than empty.
        dest.writeStringList(areas)
        dest.writeString(section)
        dest.writeString(row)
    }

    class Creator : Parcelable.Creator<TicketRequest> {
        override fun createFromParcel(input: Parcel): TicketRequest {
            return TicketRequest(
                    input.readString()!!,
                    input.readInt(),
                    input.readInt() != 0,
                    input.readString(),
                    input.createStringArrayList(),
                    input.readString(),
                    input.readString())
        }

        override fun newArray(size: Int): Array<TicketRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketRequest> = Creator()
    }
}
