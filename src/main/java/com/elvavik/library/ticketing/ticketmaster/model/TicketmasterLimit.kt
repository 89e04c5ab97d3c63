/*
 * Holds a minimum and maximum ticket quantity, with a check for whether a chosen count fits
 * between them, and moves both ints through a Parcel in min-then-max order.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TicketmasterLimit(@SerializedName("min") val min: Int = 0, @SerializedName("max") val max: Int = 0) : Parcelable {

    // A max of 0 means there is no upper limit
    fun isAllowedQuantity(numberSelected: Int): Boolean {
        // When max is 0 the upper bound becomes numberSelected itself, so only min applies. With
        // min 2 and max 0, a 5 gives 5 in 2..5, which is true, and a 1 gives 2..1, which is false.
        // With min 1 and max 4, a 5 is false.
        return numberSelected in min..(max.takeIf { it != 0 } ?: numberSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(min)
        dest.writeInt(max)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterLimit> = object : Parcelable.Creator<TicketmasterLimit> {
            override fun createFromParcel(source: Parcel): TicketmasterLimit {
                // Kotlin evaluates arguments left to right, so the first int read becomes min, as
                // written.
                return TicketmasterLimit(source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<TicketmasterLimit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
