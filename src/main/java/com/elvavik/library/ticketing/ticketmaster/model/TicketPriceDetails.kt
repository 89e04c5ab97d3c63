package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import fl.c_2

class TicketPriceDetails(
        @field:c_2("type") val type: String?,
        @field:c_2("currency") val currency: String?,
        @field:c_2("amount") val amount: Double) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(currency)
        dest.writeDouble(amount)
    }

    class Creator : Parcelable.Creator<TicketPriceDetails> {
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
