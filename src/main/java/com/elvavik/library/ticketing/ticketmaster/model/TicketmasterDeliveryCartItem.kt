/*
 * Describes one delivery option, with Gson-mapped service level, carrier, address requirement and
 * rank, alongside an id, descriptions and price. Its display title is derived from these fields.
 * Its fields are parcelled in a fixed order that its Creator reads back. TicketmasterCart embeds
 * these blocks in its own parcel, so both methods must stay in step.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A viable delivery method which may or may not be included in the current cart (and may be required
 * for ticket purchase).
 */
class TicketmasterDeliveryCartItem(
    var id: String?,

    @field:SerializedName("service_level")
    val serviceLevel: String?,

    @field:SerializedName("carrier")
    val carrier: String?,

    @field:SerializedName("requires_address")
    val requiresAddress: Boolean,

    @field:SerializedName("rank")
    val rank: Int,

    var descriptionLong: String?,

    var descriptionShort: String?,

    var grand: Double
) : Parcelable {

    /**
     * A non-blank short description wins. Otherwise the carrier and service level are joined when
     * they differ, for example "Post" and "Express" give "Post - Express". When they are equal,
     * the service level is used, or an empty string if both are null.
     */
    val displayTitle: String
        get() = if (!descriptionShort.isNullOrBlank()) {
            descriptionShort!!
        } else {
            if (carrier != serviceLevel) "$carrier - $serviceLevel"
            else serviceLevel ?: ""
        }

    //region Parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serviceLevel)
        out.writeString(carrier)
        // The Boolean is stored as 1 or 0 and restored by the Creator with != 0.
        out.writeInt(if (requiresAddress) 1 else 0)
        out.writeInt(rank)
        out.writeString(descriptionLong)
        out.writeString(descriptionShort)
        out.writeDouble(grand)
    }

    class Creator : Parcelable.Creator<TicketmasterDeliveryCartItem> {
        override fun createFromParcel(parcel: Parcel) = TicketmasterDeliveryCartItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<TicketmasterDeliveryCartItem>(size)
    }
    //endregion

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterDeliveryCartItem> = Creator()
    }
}
