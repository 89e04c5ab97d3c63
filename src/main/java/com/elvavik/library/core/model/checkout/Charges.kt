/*
 * Holds the money totals of a checkout. Gson reads them from JSON through the serialized names,
 * and they are passed between Android components as a Parcelable that writes and reads its five
 * fields in one fixed order.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Charges (
    @SerializedName("sub_total")
    val subTotal: Double,

    @SerializedName("currency_code")
    val currencyCode: String?,

    @SerializedName("tax")
    val tax: Double,

    @SerializedName("fees")
    val fees: Double,

    @SerializedName("grand_total")
    val grandTotal: Double,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(subTotal)
        dest.writeString(currencyCode)
        dest.writeDouble(tax)
        dest.writeDouble(fees)
        dest.writeDouble(grandTotal)
    }

    companion object CREATOR : Parcelable.Creator<Charges> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. The parcel carries no
         * field names, so swapping any two reads would shift every later value.
         */
        override fun createFromParcel(parcel: Parcel): Charges {
            return Charges(
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Charges?> {
            return arrayOfNulls(size)
        }
    }

}
