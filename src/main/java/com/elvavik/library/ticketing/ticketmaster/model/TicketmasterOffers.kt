/*
 * Groups the list of TicketmasterOffer objects, named "offers" in the JSON, with area and price
 * lists and an overall maxLimit. It moves them through a Parcel as three size-prefixed lists
 * followed by one int. Each list element writes itself and is read back through its own CREATOR,
 * all sharing one Parcel cursor. The read order must therefore be tickets, areas, prices, then
 * maxLimit, exactly as written. The lists are non-null in the constructor, so every list always
 * writes at least its size.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TicketmasterOffers(
    @SerializedName("offers") val tickets: ArrayList<TicketmasterOffer>,
    var areas: ArrayList<Area>,
    var prices: ArrayList<Price>,
    var maxLimit: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each list gets a count before its elements, because the elements carry no terminator.
        dest.writeInt(tickets.size)
        tickets.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(areas.size)
        areas.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(prices.size)
        prices.forEach {
            it.writeToParcel(dest, flags)
        }

        // maxLimit is written last, so it can be read only after all three lists have been
        // consumed.
        dest.writeInt(maxLimit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterOffers> = object : Parcelable.Creator<TicketmasterOffers> {
            override fun createFromParcel(source: Parcel): TicketmasterOffers {

                // The capacity comes from the stored size. A count of 0 yields an empty list, not
                // null.
                val ticketsSize = source.readInt()
                val tickets = ArrayList<TicketmasterOffer>(ticketsSize)
                for (i in 0 until ticketsSize) {
                    tickets.add(TicketmasterOffer.CREATOR.createFromParcel(source))
                }

                val areasSize = source.readInt()
                val areas = ArrayList<Area>(areasSize)
                for (i in 0 until areasSize) {
                    // Area.CREATOR must consume exactly what Area.writeToParcel produced, or the
                    // prices section that follows would be misread.
                    areas.add(Area.CREATOR.createFromParcel(source))
                }

                val pricesSize = source.readInt()
                val prices = ArrayList<Price>(pricesSize)
                for (i in 0 until pricesSize) {
                    prices.add(Price.CREATOR.createFromParcel(source))
                }

                val maxLimit = source.readInt()

                // The rebuilt lists are new ArrayList instances owned by the returned object.
                return TicketmasterOffers(tickets, areas, prices, maxLimit)
            }

            override fun newArray(size: Int): Array<TicketmasterOffers?> {
                return arrayOfNulls(size)
            }
        }
    }
}
