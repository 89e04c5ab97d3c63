/*
 * Holds one ticket option from a checkout event, mapped from JSON by Gson using the serialized
 * names, and carries it between Android components as a Parcelable. The private Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, so both must change together.
 * It also provides helpers that check a requested quantity against the per-order limits and test
 * whether the price is zero.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * ticketId is read back with !!, so the parcel must always hold a non-null string in its slot.
 */
data class CheckoutEventTicket(
    @SerializedName("id")
    val ticketId: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("tickets_available")
    val isTicketsAvailable: Boolean,
    @SerializedName("price")
    val price: Double,
    @SerializedName("currency_code")
    val currencyCode: String?,
    @SerializedName("maximum_quantity_per_order")
    val maximum: Int,
    @SerializedName("minimum_quantity_per_order")
    val minimum: Int,
    @SerializedName("comparison_price")
    val comparisonPrice: Double? = null,
    @SerializedName("has_options")
    val hasOptions: Boolean? = null,
    @SerializedName("requires_shipping_address")
    val requiresShippingAddress: Boolean? = null,
    @SerializedName("remaining_inventory")
    val remainingInventory: Int? = null,
    @SerializedName("billing_interval")
    val interval: String? = null,
    @SerializedName("image_url")
    val image: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutEventTicket> =
            object : Parcelable.Creator<CheckoutEventTicket> {
                override fun createFromParcel(parcel: Parcel): CheckoutEventTicket =
                    CheckoutEventTicket(parcel)

                override fun newArray(size: Int): Array<CheckoutEventTicket?> =
                    arrayOfNulls(size)
            }
    }

    /**
     * The range is inclusive at both ends; minimum 1 and maximum 4 gives 1..4. If minimum exceeds
     * maximum, the range is empty.
     */
    fun availableQuantityRange(): IntRange = minimum..maximum

    /**
     * With limits 1..4, a quantity of 4 passes and 5 fails; an empty range rejects every quantity.
     */
    fun isCompatibleWithQuantity(quantity: Int): Boolean =
        quantity in availableQuantityRange()

    /**
     * Exact comparison, so only a price of exactly 0.0 counts as free; a tiny nonzero value such
     * as 0.001 does not.
     */
    fun isFree(): Boolean =
        price == 0.0

    // Nullable values are preceded by a presence flag (0 = null)
    private constructor(source: Parcel) : this(
        ticketId = source.readString()!!,
        name = source.readString(),
        description = source.readString(),
        isTicketsAvailable = source.readInt() != 0,
        price = source.readDouble(),
        currencyCode = source.readString(),
        maximum = source.readInt(),
        minimum = source.readInt(),
        comparisonPrice = if (source.readInt() != 0) source.readDouble() else null,
        hasOptions = if (source.readInt() != 0) source.readInt() != 0 else null,
        requiresShippingAddress = if (source.readInt() != 0) source.readInt() != 0 else null,
        remainingInventory = if (source.readInt() != 0) source.readInt() else null,
        interval = source.readString(),
        image = source.readString()
    )

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(ticketId)
        writeString(name)
        writeString(description)
        // Booleans travel as ints, and the constructor turns any nonzero value back into true.
        writeInt(if (isTicketsAvailable) 1 else 0)
        writeDouble(price)
        writeString(currencyCode)
        // Maximum is written before minimum, and the constructor reads them in that same order;
        // swapping one side alone would invert the quantity range.
        writeInt(maximum)
        writeInt(minimum)

        // A null writes only the 0 flag, and the reader skips the value read when it sees 0. For
        // example, comparisonPrice 12.5 writes 1 and then 12.5.
        if (comparisonPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(comparisonPrice)
        }
        if (hasOptions == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A non-null Boolean takes two ints. For example, false writes 1,0, and null writes
            // only 0.
            writeInt(if (hasOptions) 1 else 0)
        }
        if (requiresShippingAddress == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (requiresShippingAddress) 1 else 0)
        }
        if (remainingInventory == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(remainingInventory)
        }

        // These last two strings go through writeString directly, which accepts null, so they need
        // no presence flag.
        writeString(interval)
        writeString(image)
    }
}
