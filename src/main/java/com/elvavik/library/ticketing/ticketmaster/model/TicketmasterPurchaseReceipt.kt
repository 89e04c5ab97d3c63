package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

import fl.c_2

/**
 * Both the field order and the field types in writeToParcel and createFromParcel must match. A
 * Parcel is read by position, so a reordered or retyped field would shift every value after it.
 */
class TicketmasterPurchaseReceipt(
        @c_2("redemption_url")
        val redemptionUrl: String?,
        @c_2("grand_total")
        val grandTotal: Double,
        @c_2("currency_code")
        val currencyCode: String?,
        @c_2("order_token")
        val orderToken: String?,
        @c_2("order_number")
        val orderNumber: String?,
        @c_2("tm_app_url")
        val tmAppUrl: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterPurchaseReceipt> {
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

    /**
     * Writes redemptionUrl, grandTotal, currencyCode, orderToken, orderNumber and tmAppUrl in that
     * order. CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redemptionUrl)
        parcel.writeDouble(grandTotal)
        parcel.writeString(currencyCode)
        parcel.writeString(orderToken)
        parcel.writeString(orderNumber)
        parcel.writeString(tmAppUrl)

    }
}
