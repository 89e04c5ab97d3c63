/*
 * Models one store offer for a subscription that Gson reads from JSON, that extends
 * DatabaseObject, and that Android can pass as a Parcelable. getUri names the subscription offers
 * table. Every field carries the same JSON key and column name, and plan holds the plan as a
 * string. The parcel writer and Creator must agree on the order and type of all seven values.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

/**
 * Every parameter has a default, so SubscriptionOffer() builds an empty offer with all strings
 * null and price 0.0.
 */
data class SubscriptionOffer(
    
    @field:SerializedName("sku")
    @field:ColumnInfo("sku")
    val sku: String? = null,
    
    @field:SerializedName("storefront")
    @field:ColumnInfo("storefront")
    val storefront: String? = null,
    
    @field:SerializedName("price")
    @field:ColumnInfo("price")
    val price: Double = 0.0,
    
    @field:SerializedName("currency_code")
    @field:ColumnInfo("currency_code")
    val currencyCode: String? = null,
    
    @field:SerializedName("subscription_period")
    @field:ColumnInfo("subscription_period")
    val subscriptionPeriod: String? = null,
    
    @field:SerializedName("free_trial_period")
    @field:ColumnInfo("free_trial_period")
    val freeTrialPeriod: String? = null,
    
    @field:SerializedName("plan")
    @field:ColumnInfo("plan")
    val plan: String? = null) : DatabaseObject(), Parcelable {
    override fun getUri(): Uri {
        return Tables.SubscriptionOffers.CONTENT_URI
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sku)
        dest.writeString(storefront)
        // Price is the only double and comes third. createFromParcel must call readDouble in the
        // same slot, or every later field shifts.
        dest.writeDouble(price)
        dest.writeString(currencyCode)
        dest.writeString(subscriptionPeriod)
        dest.writeString(freeTrialPeriod)
        dest.writeString(plan)
    }

    class Creator : Parcelable.Creator<SubscriptionOffer> {
        override fun createFromParcel(source: Parcel): SubscriptionOffer {
            return SubscriptionOffer(source.readString(), source.readString(), source.readDouble(), source.readString(), source.readString(), source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<SubscriptionOffer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SubscriptionOffer> = Creator()
    }

}
