/*
 * Describes a checkout cart with its tickets, charges and reserved time, parsed from JSON and
 * passed as a Parcelable. Ticket groups by type are built from cartTickets on first read and then
 * cached.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Cart(
    @SerializedName("cart_id") val id: String,
    @SerializedName("payment_entered") val isPaymentEntered: Boolean,
    @SerializedName("tickets") val cartTickets: List<CartTicket>,
    @SerializedName("charges") val charges: Charges,
    @SerializedName("reserved_time") val reservedTime: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cart> = Creator()
    }

    class Creator : Parcelable.Creator<Cart> {
        override fun createFromParcel(source: Parcel) = Cart(
            source.readString()!!,
            source.readInt() != 0,
            MutableList(source.readInt()) { CartTicket.CREATOR.createFromParcel(source) },
            Charges.CREATOR.createFromParcel(source),
            source.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<Cart>(size)
    }

    /**
     * Because this is not a constructor property, it is left out of equals, hashCode, copy and the
     * parcel, and a copied cart rebuilds it on first access.
     */
    private var _ticketsWithQuantities: List<CartTicketsWithQuantity>? = null
    val ticketsWithQuantities
        get() =
            _ticketsWithQuantities ?: cartTickets.toCartTicketsWithQuantity()
                .also { _ticketsWithQuantities = it }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt((if (isPaymentEntered) 1 else 0))
        parcel.writeInt(cartTickets.size)
        cartTickets.forEach { it.writeToParcel(parcel, flags) }
        charges.writeToParcel(parcel, flags)
        parcel.writeLong(reservedTime)
    }
}
