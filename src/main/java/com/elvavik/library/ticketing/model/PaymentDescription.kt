/*
 * A Parcelable holder for a card's last four digits and its issuer, and either one may be null.
 * writeToParcel writes lastFour and then cardIssuer, and Creator reads them back in that same
 * order. Changing the order on only one side would swap the two fields.
 */
package com.elvavik.library.ticketing.model

import android.os.Parcel
import android.os.Parcelable

class PaymentDescription(
    val lastFour: String?,
    val cardIssuer: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(lastFour)
            writeString(cardIssuer)
        }
    }

    class Creator : Parcelable.Creator<PaymentDescription> {
        override fun createFromParcel(parcel: Parcel) =
            PaymentDescription(
                lastFour = parcel.readString(),
                cardIssuer = parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<PaymentDescription>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDescription> = Creator()
    }
}
