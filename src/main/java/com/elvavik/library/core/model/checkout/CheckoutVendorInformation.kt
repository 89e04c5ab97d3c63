/*
 * Describes the checkout vendor: display name, banner colour, logo, payment system name, terms
 * HTML, whether purchases are recorded, and an optional Braintree payment setup. Gson fills it
 * from the JSON keys, and it moves between components as a Parcelable. The nullable Boolean and
 * the nested payment object are parcelled after an int presence flag, so createFromParcel must
 * read everything in the order writeToParcel writes it.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckoutVendorInformation(
    @SerializedName("name")
    val name: String?,
    @SerializedName("banner_color")
    val _bannerColor: String?,
    @SerializedName("logo_url")
    val logo: String?,
    @SerializedName("payment_system")
    val paymentSystem: String,
    @SerializedName("terms_html")
    val termsHtml: String?,
    @SerializedName("record_purchase")
    private val _recordPurchase: Boolean?,
    @SerializedName("braintree")
    private val braintreePaymentSystem: BraintreePaymentSystem?
) : Parcelable {

    /**
     * When record_purchase is missing, this defaults to true.
     */
    val recordPurchase: Boolean
        get() = _recordPurchase ?: true

    val bannerColor: String?
        get() = _bannerColor

    val vendorPaymentSystem: VendorPaymentSystem?
        get() = braintreePaymentSystem

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(_bannerColor)
        dest.writeString(logo)
        dest.writeString(paymentSystem)
        dest.writeString(termsHtml)

        // Writes 0 for null, otherwise 1 and then the value as 1 or 0, so null, true and false all
        // survive the parcel.
        if (_recordPurchase == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(if (_recordPurchase) 1 else 0)
        }

        val bts = braintreePaymentSystem

        // The presence flag comes before the nested Braintree data, which then writes itself into
        // the same parcel.
        if (bts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            bts.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckoutVendorInformation> {
        /**
         * paymentSystem is non-null, so a null string read here throws. Each flag check mirrors
         * the matching write in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) =
            CheckoutVendorInformation(
                name = parcel.readString(),
                _bannerColor = parcel.readString(),
                logo = parcel.readString(),
                paymentSystem = parcel.readString()!!,
                termsHtml = parcel.readString(),
                _recordPurchase = if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
                braintreePaymentSystem = if (parcel.readInt() != 0) { BraintreePaymentSystem.CREATOR.createFromParcel(parcel) } else { null }
            )

        override fun newArray(size: Int) = arrayOfNulls<CheckoutVendorInformation>(size)
    }
}
