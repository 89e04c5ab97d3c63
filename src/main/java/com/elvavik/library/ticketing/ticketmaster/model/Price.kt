/*
 * Describes a price offer: an amount with its currency, the offer ids, price levels and areas it
 * covers, and a resale flag. It is passed between components in a Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

class Price @JvmOverloads constructor(
        val offerIds: List<String>,
        val priceLevels: List<String>,
        val amount: Double,
        val currencyCode: String?,
        val areas: List<String>,
        val isResale: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(offerIds)
        dest.writeStringList(priceLevels)
        dest.writeDouble(amount)
        dest.writeString(currencyCode)
        dest.writeStringList(areas)
        // The flag travels as an int, 1 or 0, and any nonzero value reads back as true.
        dest.writeInt((if (isResale) 1 else 0))
    }

    class Creator : Parcelable.Creator<Price> {
        override fun createFromParcel(input: Parcel): Price {
            return Price(
                    input.createStringArrayList()!!,
                    input.createStringArrayList()!!,
                    input.readDouble(),
                    input.readString(),
                    input.createStringArrayList()!!,
                    input.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = Creator()

        @JvmStatic
        fun resale(): Price {
            return Price(emptyList(), emptyList(), 0.0, null, emptyList(), true)
        }
    }
}
