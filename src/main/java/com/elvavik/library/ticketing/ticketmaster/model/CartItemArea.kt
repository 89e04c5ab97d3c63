/*
 * Carries a cart item's area as a description and a numeric id, read from JSON by Gson under the
 * names "description" and "id", and passed between components in a Parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CartItemArea(@field:SerializedName("description") val description: String?, @field:SerializedName("id") val id: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeInt(id)
    }

    class Creator : Parcelable.Creator<CartItemArea> {
        override fun createFromParcel(input: Parcel): CartItemArea {
            // Fields come back in the order writeToParcel wrote them, description then id, and the
            // description may come back null.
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
