/*
 * Models one ticket line of a cart, read from JSON by Gson. Its charge list is used three ways: to
 * format the text for one charge type, to test whether a charge type costs anything, and to sum
 * the line's subtotal. Charge types are matched without regard to case, and only the first match
 * counts. The ticket and its charges go into a Parcel together, with the charges nested inline
 * behind a presence flag and a count.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.ticketing.R
import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import unnamed.Log2

class CartItemTicket(
        @field:SerializedName("description") val description: String?,
        @field:SerializedName("id") val id: String?,
        @field:SerializedName("quantity") val quantity: Int,
        @field:SerializedName("inventory_type") private val inventoryType: String?,
        @field:SerializedName("charges") private val charges: List<CartItemTicketCharges>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first charge whose type matches, as the multiplication string filled with the
     * formatted unit charge and the quantity, such as 22.5 formatted with 2. Returns null when
     * there are no charges or none match.
     */
    fun getCharge(context: Context, currencyFormatter: NumberFormat, type: String): String? {
        if (charges != null) {
            for (ticketCharges in charges) {
                if (ticketCharges.type.equals(type, ignoreCase = true)) {
                    return context.getString(R.string.multiplication, currencyFormatter.format(ticketCharges.chargeSingle), ticketCharges.quantity)
                }
            }
        }

        return null
    }

    /**
     * Adds up totalCharge across every charge. A charge with price 20, tax 2.5 and quantity 2 adds
     * 45.0, and missing or empty charges give 0.0.
     */
    fun getSubtotal(): Double {
        var subtotal = 0.0

        charges?.forEach { subtotal += it.totalCharge }

        return subtotal
    }

    fun hasCharge(type: String): Boolean {
        if (charges != null) {
            for (ticketCharges in charges) {
                if (ticketCharges.type.equals(type, ignoreCase = true)) {
                    return ticketCharges.chargeSingle > 0
                }
            }
        }
        return false
    }

    /**
     * A missing inventory type is logged as an exception and treated as not resale.
     */
    fun isResale(): Boolean {
        if (inventoryType == null) {
            Log2.logException(Exception("inventory type should never be null, contact ticketmaster if we see this bug"))
            return false
        }
        return inventoryType.equals("RESALE", ignoreCase = true)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(id)
        dest.writeInt(quantity)
        dest.writeString(inventoryType)

        // Layout is 0 for no list; otherwise 1, then the size, then each charge in turn. An empty
        // list is written as 1 and 0, so it reads back empty, not null.
        if (charges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(charges.size)

            charges.forEach { it.writeToParcel(dest, flags) }
        }
    }

    class Creator : Parcelable.Creator<CartItemTicket> {
        override fun createFromParcel(input: Parcel): CartItemTicket {
            val description = input.readString()
            val id = input.readString()
            val quantity = input.readInt()
            val inventoryType = input.readString()

            var charges: MutableList<CartItemTicketCharges>? = null
            if (input.readInt() == 0) {
                charges = null
            } else {
                val size = input.readInt()
                charges = ArrayList(size)
                for (i in 0 until size) {
                    charges.add(CartItemTicketCharges.CREATOR.createFromParcel(input))
                }
            }
            return CartItemTicket(description, id, quantity, inventoryType, charges)
        }

        override fun newArray(size: Int): Array<CartItemTicket?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartItemTicket> = Creator()
    }

}
