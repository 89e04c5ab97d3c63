/*
 * Describes one purchasable offer: an id, a description, its TicketPrice entries, a quantity
 * multiple, an optional min and max, and a currency, all carried through a Parcel. Prices are
 * written as a size followed by each entry. The nullable min and max each take a 0/1 flag int
 * before their value, so null stays distinct from 0.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

class TicketmasterOffer(
    val id: String,
    val description: String?,
    val ticketPrices: List<TicketPrice>,
    val multiple: Int,
    val min: Int?,
    val max: Int?,
    val currency: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        // The size prefix tells createFromParcel how many TicketPrice records to read before
        // multiple.
        dest.writeInt(ticketPrices.size)
        ticketPrices.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(multiple)
        // A present min writes two ints, the flag and then the value, while a null min writes only
        // the flag.
        if (min == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(min)
        }

        if (max == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(max)
        }
        dest.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterOffer> = object : Parcelable.Creator<TicketmasterOffer> {
            override fun createFromParcel(source: Parcel): TicketmasterOffer {
                // id is non-null in the constructor, so a null string here throws instead of
                // building the object.
                val id = source.readString()!!
                val description = source.readString()
                val sizeTicketPrices = source.readInt()
                val ticketPrices = ArrayList<TicketPrice>(sizeTicketPrices)
                for (i in 0 until sizeTicketPrices) {
                    ticketPrices.add(TicketPrice.CREATOR.createFromParcel(source))
                }
                val multiple = source.readInt()
                // The flag read must come first; the value is read only when the flag is nonzero,
                // which keeps the cursor aligned for max and currency.
                val min = if (source.readInt() == 0) null else source.readInt()
                val max = if (source.readInt() == 0) null else source.readInt()
                val currency = source.readString()
                return TicketmasterOffer(id, description, ticketPrices, multiple, min, max, currency)
            }

            override fun newArray(size: Int) = arrayOfNulls<TicketmasterOffer>(size)
        }
    }
}
