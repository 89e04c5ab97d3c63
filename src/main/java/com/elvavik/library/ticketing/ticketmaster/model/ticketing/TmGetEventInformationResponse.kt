/*
 * Holds the event and vendor objects that Gson fills from a response's "event" and "vendor" keys,
 * and lets the pair travel in an Android Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TmGetEventInformationResponse(
    @SerializedName("event")
    val eventInformation: TmEventInformation,
    @SerializedName("vendor")
    val vendorInformation: TmVendorInformation
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TmGetEventInformationResponse> {
        override fun createFromParcel(parcel: Parcel): TmGetEventInformationResponse {
            // Reads the event first and the vendor second, matching writeToParcel; neither part
            // carries a length or null marker, so swapping the order would hand vendor data to the
            // event reader.
            return TmGetEventInformationResponse(
                TmEventInformation.CREATOR.createFromParcel(parcel),
                TmVendorInformation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TmGetEventInformationResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventInformation.writeToParcel(parcel, flags)
        vendorInformation.writeToParcel(parcel, flags)
    }
}
