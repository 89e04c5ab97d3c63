package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import fl.c_2

class CartItemArea(@field:c_2("description") val description: String?, @field:c_2("id") val id: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeInt(id)
    }

    class Creator : Parcelable.Creator<CartItemArea> {
        override fun createFromParcel(input: Parcel): CartItemArea {
            return CartItemArea(
                    input.readString(),
                    input.readInt())
        }

        override fun newArray(size: Int): Array<CartItemArea?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartItemArea> = Creator()
    }

}
