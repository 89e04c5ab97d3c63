/*
 * Holds a tokenized payment method, a required nonce and type plus optional name, zip code and
 * device data, and makes it Parcelable so it can travel in bundles and intents.
 */
package com.elvavik.library.ticketing.model

import android.os.Parcel
import android.os.Parcelable

internal class TokenizedPaymentMethod(
    val nonce: String,
    val type: String,
    val zipCode: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val deviceDataJsonString: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes all six fields in constructor order; createFromParcel reads them back positionally,
     * so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nonce)
        out.writeString(type)
        out.writeString(zipCode)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(deviceDataJsonString)
    }

    companion object CREATOR : Parcelable.Creator<TokenizedPaymentMethod> {
        /**
         * Nonce and type are written from non-null values, so their reads are asserted with !!; a
         * parcel lacking them throws here.
         */
        override fun createFromParcel(parcel: Parcel) = TokenizedPaymentMethod(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<TokenizedPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
