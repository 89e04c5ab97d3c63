/*
 * Holds the result of a finished purchase, read from JSON through the Gson field names and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the six fields in the same order, with the total as a double between the redemption URL
 * and the currency code. Parcel's string methods carry null as well as text.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TicketmasterPurchaseReceipt(
        @SerializedName("redemption_url")
        val redemptionUrl: String?,
        @SerializedName("grand_total")
        val grandTotal: Double,
        @SerializedName("currency_code")
        val currencyCode: String?,
        @SerializedName("order_token")
        val orderToken: String?,
        @SerializedName("order_number")
        val orderNumber: String?,
        @SerializedName("tm_app_url")
        val tmAppUrl: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterPurchaseReceipt> {
            // Reads fields back in exactly the order writeToParcel writes them. Five of the six
            // are strings, so swapping two reads would put values in the wrong fields without any
            // error.
            override fun createFromParcel(parcel: Parcel) = TicketmasterPurchaseReceipt(
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<TicketmasterPurchaseReceipt>(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redemptionUrl)
        parcel.writeDouble(grandTotal)
        parcel.writeString(currencyCode)
        parcel.writeString(orderToken)
        parcel.writeString(orderNumber)
        parcel.writeString(tmAppUrl)

    }
}
