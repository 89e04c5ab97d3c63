/*
 * Describes a single ticket in a cart, with one entry per ticket, so several entries may share a
 * ticketTypeId. It is parcelled field by field in constructor order, and Cart writes and reads
 * these entries inline after a count.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CartTicket(
    @SerializedName("id") val id: String?,
    @SerializedName("ticket_type_id") val ticketTypeId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("section_map") val sectionMap: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartTicket> = Creator()
    }

    class Creator : Parcelable.Creator<CartTicket> {
        override fun createFromParcel(source: Parcel) =
            CartTicket(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readString(),
                source.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<CartTicket>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(ticketTypeId)
        dest.writeString(name)
        // The price is a primitive double and is always written, while the nullable strings around
        // it come back as null through readString.
        dest.writeDouble(price)
        dest.writeString(currencyCode)
        dest.writeString(sectionMap)
    }
}
