/*
 * Holds one payment on a cart: amount, id, type, number, expiry month and year, and issuer. It is
 * read from JSON by Gson under the names in its annotations, and as a data class it gets value
 * equality, copy and toString over all seven fields.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CartPayment(
        @field:SerializedName("amount") val amount: Double,
        @field:SerializedName("id") val id: Int,
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("number") val number: String?,
        @field:SerializedName("expire_month") val expireMonth: Int,
        @field:SerializedName("expire_year") val expireYear: Int,
        @field:SerializedName("issuer") val issuer: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The seven fields are written in constructor order, and createFromParcel reads them back in
     * that same order, so adding or moving a field here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeString(number)
        dest.writeInt(expireMonth)
        dest.writeInt(expireYear)
        dest.writeString(issuer)
    }

    class Creator : Parcelable.Creator<CartPayment> {
        override fun createFromParcel(input: Parcel): CartPayment {
            return CartPayment(
                    input.readDouble(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.readInt(),
                    input.readInt(),
                    input.readString())
        }

        override fun newArray(size: Int): Array<CartPayment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartPayment> = Creator()
    }
}
