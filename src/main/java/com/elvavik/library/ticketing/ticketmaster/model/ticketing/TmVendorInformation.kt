/*
 * Describes a ticket vendor: display data, terms HTML, up to two payment-system configurations,
 * and options that can name a separate system for resale. getPaymentSystem(resale) turns a system
 * name into one of the stored configuration objects. The parcel layout shared by writeToParcel and
 * createFromParcel is four strings, then a 0/1 presence flag before each of the three optional
 * objects, then the terms string.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TmVendorInformation(
    @SerializedName("name")
    val name: String?,
    @SerializedName("banner_color")
    val bannerColor: String?,
    @SerializedName("logo_url")
    val logo: String?,
    @SerializedName("payment_system")
    private val _paymentSystem: String?,
    @SerializedName("braintree")
    private val braintreePaymentSystem: TmBraintreePaymentSystem? = null,
    @SerializedName("ticketmaster_wallet")
    private val walletPaymentSystem: TmWalletPaymentSystem? = null,
    @SerializedName("options")
    val options: TmVendorOptions? = null,
    @SerializedName("terms_html")
    val termsHtml: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TmVendorInformation> {
        override fun createFromParcel(parcel: Parcel): TmVendorInformation {
            return TmVendorInformation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TmBraintreePaymentSystem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TmWalletPaymentSystem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TmVendorOptions.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TmVendorInformation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps a name to its stored configuration; an unknown or null name gives null, and so does a
     * known name whose object is absent.
     */
    private fun getPaymentSystem(paymentSystemName: String?): TmPaymentSystem? = when (paymentSystemName) {
        "braintree" -> braintreePaymentSystem
        "ticketmaster_wallet" -> walletPaymentSystem
        else -> null
    }

    fun getPaymentSystem(resale: Boolean): TmPaymentSystem? {
        if (resale) {
            // With resale set and a resale name present, that name alone decides the result:
            // resale name "ticketmaster_wallet" with _paymentSystem "braintree" returns
            // walletPaymentSystem, and an unknown resale name returns null rather than falling
            // back.
            if (options?.resalePaymentSystem != null) {
                return getPaymentSystem(options.resalePaymentSystem)
            }
        }
        return getPaymentSystem(_paymentSystem)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(bannerColor)
        parcel.writeString(logo)
        parcel.writeString(_paymentSystem)
        // A lone 0 stands for null; a 1 is followed by the object's own fields, and the reader
        // checks this flag before calling the nested CREATOR.
        if (braintreePaymentSystem == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            braintreePaymentSystem.writeToParcel(parcel, flags)
        }
        if (walletPaymentSystem == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            walletPaymentSystem.writeToParcel(parcel, flags)
        }
        if (options == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            options.writeToParcel(parcel, flags)
        }
        parcel.writeString(termsHtml)
    }
}
