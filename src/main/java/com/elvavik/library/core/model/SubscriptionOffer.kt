package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.c0b
import unnamed.mx0

data class SubscriptionOffer(
    
    @field:c0b("sku")
    @field:mx0("sku")
    val sku: String? = null,
    
    @field:c0b("storefront")
    @field:mx0("storefront")
    val storefront: String? = null,
    
    @field:c0b("price")
    @field:mx0("price")
    val price: Double = 0.0,
    
    @field:c0b("currency_code")
    @field:mx0("currency_code")
    val currencyCode: String? = null,
    
    @field:c0b("subscription_period")
    @field:mx0("subscription_period")
    val subscriptionPeriod: String? = null,
    
    @field:c0b("free_trial_period")
    @field:mx0("free_trial_period")
    val freeTrialPeriod: String? = null,
    
    @field:c0b("plan")
    @field:mx0("plan")
    val plan: String? = null) : DatabaseObject(), Parcelable {
    override fun getUri(): Uri {
        return Tables.SubscriptionOffers.CONTENT_URI
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the positional reads in createFromParcel. Price is the only
     * double and sits third, so moving it shifts every later string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sku)
        dest.writeString(storefront)
        dest.writeDouble(price)
        dest.writeString(currencyCode)
        dest.writeString(subscriptionPeriod)
        dest.writeString(freeTrialPeriod)
        dest.writeString(plan)
    }

    class Creator : Parcelable.Creator<SubscriptionOffer> {
        override fun createFromParcel(source: Parcel): SubscriptionOffer {
            // Swapping any two readString calls mixes up fields silently rather than failing.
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
