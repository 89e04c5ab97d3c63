/*
 * Holds a cart's Gson-mapped totals, hold time, payment and wallet data, together with its
 * attached ticket, delivery and processing items and the available shipping options, and flattens
 * all of it into a Parcel. writeToParcel writes the values in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field therefore means changing both methods together. Nested items are written inline by their
 * own writeToParcel and rebuilt by their own CREATOR.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Basic model object for a cart purchased on Ticketmaster.
 * A cart may include ticket purchase(s) as well as shipping/delivery fees, taxes, fees, etc.
 */
data class TicketmasterCart(
    @field:SerializedName("cart_id")
    var id: String,

    @field:SerializedName("hold_time")
    val holdTime: Int?,

    var holdExpiration: Long,

    @field:SerializedName("fee")
    val fee: Double,

    @field:SerializedName("merchandise")
    val merchandise: Double,

    @field:SerializedName("unpaid")
    val unpaid: Double,

    @field:SerializedName("tax")
    val tax: Double,

    @field:SerializedName("grand")
    val grand: Double,

    @field:SerializedName("currency_code")
    val currencyCode: String?,

    @field:SerializedName("payment")
    val cartPayment: CartPayment?,

    @field:SerializedName("type")
    val type: String?,

    @field:SerializedName("number")
    val walletNumber: String?,

    var ticketCartItem: TicketmasterTicketCartItem? = null,
    var deliveryCartItem: TicketmasterDeliveryCartItem? = null,
    var processingCartItem: TicketmasterProcessingCartItem? = null,

    private var _allShippingOptions: List<TicketmasterDeliveryCartItem>? = null
) : Parcelable {

    /**
     * Returns an empty list when the backing field is null, so callers never see null.
     * writeToParcel reads the backing field directly, so null and empty stay distinct after a
     * round trip: null is written as flag 0, while an empty list is written as flag 1 followed by
     * size 0.
     */
    var allShippingOptions: List<TicketmasterDeliveryCartItem>
        get() = _allShippingOptions ?: emptyList()
        set(value) { _allShippingOptions = value }

    //region Parcelable
    override fun describeContents(): Int = 0

    // Nullable values are preceded by a 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is non-null here, and createFromParcel reads it back with !!, so a parcel holding a
        // null string at this position would throw.
        out.writeString(id)
        // For example, a null holdTime writes only 0, while a holdTime of 120 writes 1 and then
        // 120; the reader checks the flag before reading the value.
        if (holdTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(holdTime)
        }
        out.writeLong(holdExpiration)
        out.writeDouble(fee)
        out.writeDouble(merchandise)
        out.writeDouble(unpaid)
        out.writeDouble(tax)
        out.writeDouble(grand)
        // writeString accepts null by itself, so currencyCode, type and walletNumber need no
        // presence flag.
        out.writeString(currencyCode)
        if (cartPayment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The payment's fields go directly into this parcel, so CartPayment.CREATOR must read
            // exactly as many values as this call writes, or every later read shifts.
            cartPayment.writeToParcel(out, flags)
        }
        out.writeString(type)
        out.writeString(walletNumber)
        // The mutable property is copied to a local so the null check smart-casts; the same
        // pattern is used for the next three fields.
        val ticketItem = ticketCartItem
        if (ticketItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ticketItem.writeToParcel(out, flags)
        }
        val deliveryItem = deliveryCartItem
        if (deliveryItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            deliveryItem.writeToParcel(out, flags)
        }
        val processingItem = processingCartItem
        if (processingItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            processingItem.writeToParcel(out, flags)
        }
        val shippingOptions = _allShippingOptions
        if (shippingOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count precedes the items so the reader knows how many to rebuild. For two
            // options the output is 1, 2, then two delivery-item blocks.
            out.writeInt(shippingOptions.size)
            for (item in shippingOptions) {
                item.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<TicketmasterCart> {
        override fun createFromParcel(parcel: Parcel) = TicketmasterCart(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else CartPayment.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else TicketmasterTicketCartItem.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else TicketmasterDeliveryCartItem.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else TicketmasterProcessingCartItem.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The list is presized to the count that was read and then filled by the same
                // number of CREATOR calls.
                ArrayList<TicketmasterDeliveryCartItem>(size).apply {
                    repeat(size) { add(TicketmasterDeliveryCartItem.CREATOR.createFromParcel(parcel)) }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<TicketmasterCart>(size)
    }
    //endregion

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterCart> = Creator()
    }
}
