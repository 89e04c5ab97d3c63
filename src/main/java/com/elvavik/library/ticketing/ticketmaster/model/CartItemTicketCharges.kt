/*
 * Holds one charge on a cart ticket, a type with price, tax and quantity read from JSON by Gson,
 * and derives per-unit and total amounts from them.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CartItemTicketCharges(
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("tax") val tax: Double,
        @field:SerializedName("quantity") val quantity: Int,
        @field:SerializedName("price") val price: Double) : Parcelable {

    /**
     * The per-unit charge is price plus tax, so a price of 20 and tax of 2.5 give 22.5.
     */
    val chargeSingle: Double
        get() = price + tax

    /**
     * Unit charge times quantity, so 22.5 for 2 tickets gives 45.0, and a quantity of 0 gives 0.0.
     */
    val totalCharge: Double
        get() = chargeSingle * quantity

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeDouble(tax)
        dest.writeInt(quantity)
        dest.writeDouble(price)
    }

    class Creator : Parcelable.Creator<CartItemTicketCharges> {
        override fun createFromParcel(input: Parcel): CartItemTicketCharges {
            return CartItemTicketCharges(
                    input.readString(),
                    input.readDouble(),
                    input.readInt(),
                    input.readDouble())
        }

        override fun newArray(size: Int): Array<CartItemTicketCharges?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartItemTicketCharges> = Creator()
    }

}
