/*
 * Represents a cart item for a block of seats, decoded by Gson and passed as a Parcelable. The
 * areas and tickets lists stay nullable in private fields and are exposed through getters that
 * fall back to empty lists. In the parcel each list is written as a flag (0 for null, 1
 * otherwise), then a count and the items. Because of this, a null list and an empty list come back
 * from a round trip as different values.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TicketmasterTicketCartItem(
        @SerializedName("start_seat_number")
        val startSeatNumber: String?,

        @SerializedName("end_seat_number")
        val endSeatNumber: String?,

        @SerializedName("num_seats")
        val numberOfSeats: Int,

        @SerializedName("event_id")
        val eventId: String?,

        @SerializedName("row")
        val row: String?,

        @SerializedName("section")
        val section: String?,

        @SerializedName("areas")
        private val _areas: List<CartItemArea>?,

        @SerializedName("tickets")
        private val _tickets: List<CartItemTicket>?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterTicketCartItem> {
            override fun createFromParcel(parcel: Parcel): TicketmasterTicketCartItem {
                val startSeatNumber = parcel.readString()
                val endSeatNumber = parcel.readString()
                val numberOfSeats = parcel.readInt()
                val eventId = parcel.readString()
                val row = parcel.readString()
                val section = parcel.readString()


                // A 0 flag means the list was null and no count follows. Otherwise the count is
                // read next: for example, flag 1 and count 2 are followed by two CartItemArea
                // records.
                val areas = if (parcel.readInt() == 0) null else {
                    val areas = mutableListOf<CartItemArea>()
                    val areasLength = parcel.readInt()
                    for (i in 0 until areasLength) {
                        areas.add(CartItemArea.CREATOR.createFromParcel(parcel))
                    }
                    areas
                }

                // Tickets use the same flag, count and items layout. They must be read after areas
                // because writeToParcel writes them in that order.
                val tickets = if (parcel.readInt() == 0) null else {
                    val tickets = mutableListOf<CartItemTicket>()
                    val ticketsLength = parcel.readInt()
                    for (i in 0 until ticketsLength) {
                        tickets.add(CartItemTicket.CREATOR.createFromParcel(parcel))
                    }
                    tickets
                }


                return TicketmasterTicketCartItem(startSeatNumber, endSeatNumber,
                        numberOfSeats, eventId, row, section, areas, tickets)
            }

            override fun newArray(size: Int) = arrayOfNulls<TicketmasterTicketCartItem>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Falls back to an empty list when _areas is null, so callers always get a non-null List.
     */
    val areas: List<CartItemArea>
        get() = _areas ?: emptyList()

    /**
     * Tickets get the same empty-list fallback. writeToParcel uses _tickets directly, so a null
     * value is kept in the parcel.
     */
    val tickets: List<CartItemTicket>
        get() = _tickets ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startSeatNumber)
        parcel.writeString(endSeatNumber)
        parcel.writeInt(numberOfSeats)
        parcel.writeString(eventId)
        parcel.writeString(row)
        parcel.writeString(section)
        // Uses the raw _areas rather than the areas getter, so a null list is written as flag 0
        // and not as an empty list with count 0.
        if (_areas == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_areas.size)
            _areas.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (_tickets == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_tickets.size)
            _tickets.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
