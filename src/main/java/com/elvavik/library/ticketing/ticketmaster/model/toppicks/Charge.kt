/*
 * Holds one charge entry (reason, type, amount and fee type) that Gson fills from the JSON keys
 * named in the annotations, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor form a matched pair of writer and reader.
 */
package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Charge(
    @SerializedName("reason") val reason: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("fee_type") val feeType: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        dest.writeString(type)
        dest.writeDouble(amount)
        dest.writeString(feeType)
    }

    companion object CREATOR : Parcelable.Creator<Charge> {
        override fun createFromParcel(parcel: Parcel): Charge {
            return Charge(parcel)
        }

        override fun newArray(size: Int): Array<Charge?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift values into the wrong fields.
     */
    private constructor(parcel: Parcel) : this(
        reason = parcel.readString(),
        type = parcel.readString(),
        amount = parcel.readDouble(),
        feeType = parcel.readString()
    )
}
