/*
 * Pairs the event and vendor details from a checkout event response, mapped from the JSON keys
 * event and vendor. The pair travels as a Parcelable by handing off to each part's own parcel
 * methods.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCheckoutEventInformationResponse(
    @SerializedName("event")
    val eventInformation: CheckoutEventInformation,
    @SerializedName("vendor")
    val vendorInformation: CheckoutVendorInformation
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Event data goes first and vendor data second, with no separator between them, so
     * createFromParcel must read them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        eventInformation.writeToParcel(dest, flags)
        vendorInformation.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<GetCheckoutEventInformationResponse> {
        override fun createFromParcel(parcel: Parcel) =
            GetCheckoutEventInformationResponse(
                eventInformation = CheckoutEventInformation.CREATOR.createFromParcel(parcel),
                vendorInformation = CheckoutVendorInformation.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int) = arrayOfNulls<GetCheckoutEventInformationResponse>(size)
    }
}
