/*
 * Holds vendor switches and the resale payment-system name that TmVendorInformation consults. They
 * are parcelled in a fixed order: the required flag as an int, three strings, then the two
 * optional booleans.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TmVendorOptions(
    @SerializedName("commerce_api_enabled")
    val commerceApiEnabled: Boolean,
    @SerializedName("top_picks_api_host")
    val topPicksApiHost: String?,
    @SerializedName("top_picks_api_path")
    val topPicksApiPath: String?,
    @SerializedName("resale_payment_system")
    val resalePaymentSystem: String?,
    @SerializedName("use_universal_id")
    val useUniversalId: Boolean?,
    @SerializedName("use_preprod_environment")
    val staging: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TmVendorOptions> {
        override fun createFromParcel(parcel: Parcel): TmVendorOptions {
            return TmVendorOptions(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TmVendorOptions?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (commerceApiEnabled) 1 else 0)
        parcel.writeString(topPicksApiHost)
        parcel.writeString(topPicksApiPath)
        parcel.writeString(resalePaymentSystem)
        // Null is encoded as a single 0 and a value as two ints: false gives 1, 0 and true gives
        // 1, 1, so the reader consumes one or two ints per field.
        if (useUniversalId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (useUniversalId) 1 else 0)
        }
        if (staging == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (staging) 1 else 0)
        }
    }
}
