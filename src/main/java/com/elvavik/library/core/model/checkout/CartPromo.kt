/*
 * Holds a promo code with its label and amount, read from JSON and parcelled as two nullable
 * strings followed by a double. The Creator reads in the same order that writeToParcel writes, so
 * a change to one needs the same change to the other.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CartPromo(
    @SerializedName("code") val code: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("value") val value: Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartPromo> = Creator()
    }

    class Creator : Parcelable.Creator<CartPromo> {
        override fun createFromParcel(parcel: Parcel) = CartPromo(
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<CartPromo>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
        parcel.writeDouble(value)
    }
}
