/*
 * Holds a typed price amount with its currency, read from JSON by Gson under "type", "currency"
 * and "amount" and passed between components in a Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TicketPriceDetails(
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("currency") val currency: String?,
        @field:SerializedName("amount") val amount: Double) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(currency)
        dest.writeDouble(amount)
    }

    class Creator : Parcelable.Creator<TicketPriceDetails> {
        /**
         * Reads type, currency and amount in the order writeToParcel wrote them, and either string
         * may come back null.
         */
        override fun createFromParcel(input: Parcel): TicketPriceDetails {
            return TicketPriceDetails(
                    input.readString(),
                    input.readString(),
                    input.readDouble())
        }

        override fun newArray(size: Int): Array<TicketPriceDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketPriceDetails> = Creator()
    }
}
