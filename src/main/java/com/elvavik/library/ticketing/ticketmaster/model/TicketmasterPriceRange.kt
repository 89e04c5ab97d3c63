/*
 * Price range read by Gson and passed between Android components as a Parcelable; writeToParcel
 * and createFromParcel must keep the same field order.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TicketmasterPriceRange(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("min")
    val min: Double,
    @SerializedName("max")
    val max: Double
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeDouble(min)
        parcel.writeDouble(max)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterPriceRange> {
            // Reads currency, min and max in the order they were written; the !! throws if
            // currency comes back null, which the non-null type should rule out.
            override fun createFromParcel(p: Parcel) = TicketmasterPriceRange(p.readString()!!, p.readDouble(), p.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<TicketmasterPriceRange>(size)
        }
    }
}
