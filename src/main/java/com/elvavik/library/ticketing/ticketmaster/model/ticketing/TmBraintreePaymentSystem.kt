/*
 * Describes a Braintree payment configuration parsed by Gson from snake_case keys and makes it
 * parcelable. It reports fixed name and request-type strings to the TmPaymentSystem parent and
 * picks an authorization value from its keys. It writes its seven fields in a fixed order that the
 * nested Creator reads back in the same order.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TmBraintreePaymentSystem(
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("tokenization_key") val tokenizationKey: String?,
    @SerializedName("merchant_id") val fraudMerchantId: String?,
    @SerializedName("google_payment_merchant_id") val googlePaymentMerchantId: String?,
    @SerializedName("use_grant_exchange") val useGrantExchange: Boolean?,
    @SerializedName("three_d_secure_enabled") val threeDSecureEnabled: Boolean?,
    @SerializedName("supported_methods") val supportedMethods: List<String>?
) : TmPaymentSystem(), Parcelable {
    /**
     * Prefers the tokenization key and falls back to the client id, so this is null only when both
     * are null.
     */
    val authorization: String?
        get() = tokenizationKey ?: clientId

    override val name: String
        get() = "braintree"

    override val paymentRequestType: String
        get() = "BRAINTREE"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientId)
        out.writeString(tokenizationKey)
        out.writeString(fraudMerchantId)
        out.writeString(googlePaymentMerchantId)
        // Nullable booleans are written as a presence int and then a value int: null writes 0,
        // true writes 1 then 1, and false writes 1 then 0.
        if (useGrantExchange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (useGrantExchange) 1 else 0)
        }
        if (threeDSecureEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (threeDSecureEnabled) 1 else 0)
        }
        out.writeStringList(supportedMethods)
    }

    class Creator : Parcelable.Creator<TmBraintreePaymentSystem> {
        override fun createFromParcel(parcel: Parcel): TmBraintreePaymentSystem {
            // Each nullable boolean reads a presence int first and reads the value int only when
            // that int is nonzero, mirroring writeToParcel.
            return TmBraintreePaymentSystem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<TmBraintreePaymentSystem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TmBraintreePaymentSystem> = Creator()
    }
}
