package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import fl.c_2

data class CartPayment(
        @field:c_2("amount") val amount: Double,
        @field:c_2("id") val id: Int,
        @field:c_2("type") val type: String?,
        @field:c_2("number") val number: String?,
        @field:c_2("expire_month") val expireMonth: Int,
        @field:c_2("expire_year") val expireYear: Int,
        @field:c_2("issuer") val issuer: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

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
