/*
 * Holds one seating section of an event, with its name and lowest price. Gson parses it, and it is
 * passed as a Parcelable nested inside the event data's parcel.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys id and currency map to sectionId and currencyCode, so renaming the properties does
 * not change the wire format.
 */
data class CheckoutEventInformationSection (
    @SerializedName("id")
    val sectionId: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("min_price")
    val minPrice: Double,

    @SerializedName("currency")
    val currencyCode: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sectionId)
        dest.writeString(name)
        dest.writeDouble(minPrice)
        dest.writeString(currencyCode)
    }

    companion object CREATOR : Parcelable.Creator<CheckoutEventInformationSection> {
        /**
         * Reads a string, a string, a double and a string, the same order that writeToParcel
         * writes them.
         */
        override fun createFromParcel(parcel: Parcel): CheckoutEventInformationSection {
            return CheckoutEventInformationSection(
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<CheckoutEventInformationSection?> {
            return arrayOfNulls(size)
        }
    }

}
