/*
 * Describes a ticket type with its prices and its purchase quantity rules, decoded by Gson and
 * passed as a Parcelable. Each list goes into the parcel as a count followed by its items. Each
 * TicketPrice is written by its own writeToParcel and read back by TicketPrice.CREATOR, so both
 * sides must stay in step. Unlike TicketmasterTicketCartItem, prices and areas are declared
 * non-null and carry no null flag in the parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * areas is the only field without a SerializedName and the only var. It still goes into the parcel,
 * after the other fields.
 */
class TicketmasterTicket(
        @SerializedName("description")
        val description: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("prices")
        val prices: List<TicketPrice>,
        @SerializedName("limit")
        val limit: Int,
        @SerializedName("exact")
        val exact: Int,
        @SerializedName("multiple")
        val multiple: Int,
        @SerializedName("minimum")
        val minimum: Int,
        var areas: List<Int>) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterTicket> {
            override fun createFromParcel(parcel: Parcel): TicketmasterTicket {
                val description = parcel.readString()
                val id = parcel.readString()
                val prices = mutableListOf<TicketPrice>()
                // Reads the count written before the prices. For a list of two prices this reads
                // 2, and then two TicketPrice records follow.
                val ticketsLength = parcel.readInt()
                for (i in 0 until ticketsLength) {
                    prices.add(TicketPrice.CREATOR.createFromParcel(parcel))
                }
                val limit = parcel.readInt()
                val exact = parcel.readInt()
                val multiple = parcel.readInt()
                val minimum = parcel.readInt()
                val areas = mutableListOf<Int>()
                // Areas come last in the parcel, as a count and then one int per area, matching
                // the end of writeToParcel.
                val areasLength = parcel.readInt()
                for (i in 0 until areasLength) {
                    areas.add(parcel.readInt())
                }
                return TicketmasterTicket(description, id, prices, limit, exact, multiple, minimum, areas)
            }

            override fun newArray(size: Int) = arrayOfNulls<TicketmasterTicket>(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(id)
        // Writes the count first so that createFromParcel knows how many TicketPrice records
        // follow.
        parcel.writeInt(prices.size)
        prices.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(limit)
        parcel.writeInt(exact)
        parcel.writeInt(multiple)
        parcel.writeInt(minimum)
        parcel.writeInt(areas.size)
        areas.forEach {
            parcel.writeInt(it)
        }

    }
}
