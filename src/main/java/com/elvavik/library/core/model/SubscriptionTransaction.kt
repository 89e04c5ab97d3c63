/*
 * Holds one subscription transaction, read from JSON by the Gson field names, and flattens it into
 * an Android Parcel so it can pass between components. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order. The nullable amount and payment method each get a
 * leading 0/1 flag before their value.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubscriptionTransaction(
    @SerializedName("subscription_id") val subscriptionId: String? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("transaction_date") val transactionDate: String? = null,
    @SerializedName("notification_type") val notificationType: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("plan") val plan: String? = null,
    @SerializedName("currency_code") val currencyCode: String? = null,
    @SerializedName("payment_method") val paymentMethod: SubscriptionPaymentMethod? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriptionId)
        parcel.writeString(transactionId)
        parcel.writeString(transactionDate)
        parcel.writeString(notificationType)
        // A lone 0 flag marks a null amount, while 1 is followed by the double, so the reader can
        // tell null apart from 0.0.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeString(plan)
        parcel.writeString(currencyCode)
        if (paymentMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is sent by its constant name, and Creator turns it back into the enum with
            // valueOf.
            parcel.writeString(paymentMethod.name)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SubscriptionTransaction> {
        override fun createFromParcel(parcel: Parcel): SubscriptionTransaction {
            // Arguments are read in constructor order, matching the writes above. Any
            // payment-method flag other than 0 counts as present.
            return SubscriptionTransaction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) SubscriptionPaymentMethod.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<SubscriptionTransaction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SubscriptionTransaction> = Creator()
    }
}
