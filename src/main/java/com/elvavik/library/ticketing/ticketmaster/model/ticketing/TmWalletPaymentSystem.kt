/*
 * Wallet payment configuration that TmVendorInformation returns when the selected system name is
 * "ticketmaster_wallet"; only the flow attributes channel comes from JSON and goes into the
 * parcel.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TmWalletPaymentSystem(
    @SerializedName("flow_attributes_channel")
    val flowAttributesChannel: String?
) : TmPaymentSystem() {

    /**
     * These fixed values are computed on each read, so they are neither stored nor written to the
     * parcel.
     */
    override val name: String
        get() = "ticketmaster_wallet"

    override val paymentRequestType: String
        get() = "WALLET"

    companion object CREATOR : Parcelable.Creator<TmWalletPaymentSystem> {
        override fun createFromParcel(parcel: Parcel): TmWalletPaymentSystem {
            return TmWalletPaymentSystem(parcel.readString())
        }

        override fun newArray(size: Int): Array<TmWalletPaymentSystem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flowAttributesChannel)
    }
}
