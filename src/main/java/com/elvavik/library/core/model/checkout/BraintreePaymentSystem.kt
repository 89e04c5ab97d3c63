/*
 * Holds the Braintree payment settings read from JSON by Gson field name and passed between
 * Android components as a Parcelable. The raw flags and method list are nullable and private, and
 * public getters supply defaults: a missing field means grant exchange is on, 3-D Secure is off
 * and only "credit_card" is supported. writeToParcel and Creator.createFromParcel must keep the
 * same order: four strings, then two nullable booleans, then the method list.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BraintreePaymentSystem(
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("tokenization_key") val tokenizationKey: String?,
    @SerializedName("merchant_id") val fraudMerchantId: String?,
    @SerializedName("google_payment_merchant_id") val googlePaymentMerchantId: String?,
    @SerializedName("use_grant_exchange") private val _useGrantExchange: Boolean?,
    @SerializedName("three_d_secure_enabled") private val _threeDSecureEnabled: Boolean?,
    @SerializedName("supported_methods") private val _supportedMethods: List<String>?
) : VendorPaymentSystem {
    override fun getName(): String = "braintree"
    /**
     * An absent use_grant_exchange counts as true, so transformation is required unless the server
     * sends false.
     */
    override fun requiresTransformation() = _useGrantExchange ?: true
    /**
     * The default applies only when the field is null, so an empty list from the server stays
     * empty.
     */
    val supportedMethods get() = _supportedMethods ?: listOf("credit_card")
    val threeDSecureEnabled get() = _threeDSecureEnabled ?: false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BraintreePaymentSystem> = Creator()
    }

    class Creator : Parcelable.Creator<BraintreePaymentSystem> {
        @Suppress("ComplexMethod")
        override fun createFromParcel(source: Parcel): BraintreePaymentSystem {
            return BraintreePaymentSystem(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.createStringArrayList()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BraintreePaymentSystem>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientId)
        dest.writeString(tokenizationKey)
        dest.writeString(fraudMerchantId)
        dest.writeString(googlePaymentMerchantId)
        // Each nullable boolean is written as a presence int (0 for null, 1 otherwise) followed by
        // 1 or 0 for the value, so null survives the round trip instead of becoming false.
        if (_useGrantExchange == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (_useGrantExchange) 1 else 0))
        }
        if (_threeDSecureEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (_threeDSecureEnabled) 1 else 0))
        }
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(_supportedMethods)
    }

}
