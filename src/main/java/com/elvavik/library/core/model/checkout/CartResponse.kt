/*
 * Wraps the cart that the server returns under the "cart" key. Its parcel form is exactly the
 * cart's own, because writeToParcel delegates to Cart and the Creator reads a Cart back with no
 * extra header.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CartResponse(
    @SerializedName("cart") val cart: Cart
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CartResponse> {
        override fun createFromParcel(parcel: Parcel) = CartResponse(Cart.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<CartResponse>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        cart.writeToParcel(dest, flags)
    }
}
