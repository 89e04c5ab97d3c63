/*
 * Pairs a ticket price id with its face value, sortable by face value and passed between
 * components in a Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

data class TicketPrice(val id: String, val faceValue: Double) : Parcelable, Comparable<TicketPrice> {

    /**
     * Orders only by face value, so 40.0 sorts after 25.0, and two prices with equal values
     * compare as 0 even if their ids differ.
     */
    override fun compareTo(other: TicketPrice): Int {
        return when {
            faceValue == other.faceValue -> 0
            faceValue > other.faceValue -> 1
            else -> -1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(faceValue)
    }

    class Creator : Parcelable.Creator<TicketPrice> {
        override fun createFromParcel(input: Parcel): TicketPrice {
            return TicketPrice(
                    input.readString()!!,
                    input.readDouble()
            )
        }

        override fun newArray(size: Int): Array<TicketPrice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketPrice> = Creator()
    }

}
