/*
 * Holds one subscription purchase record that Gson fills from JSON by its serialized names, that
 * maps to database columns through DatabaseColumn field annotations, and that passes between
 * Android components as a Parcelable. The raw status and storefront strings are kept as given and
 * turned into enums lazily through the enums' case-insensitive lookups, so an unknown value yields
 * null instead of throwing. A Parcel carries no field names, so writeToParcel and createFromParcel
 * must handle the fields in the same order and with the same types.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo as DatabaseColumn

data class SubscriptionPurchase(
        @field:DatabaseColumn("transaction_id")
        @SerializedName("subscription_id")
        val orderNumber: String?,
        @field:DatabaseColumn("status")
        @SerializedName("status")
        val statusString: String?,
        @field:DatabaseColumn("purchase_datetime")
        @SerializedName("purchase_datetime")
        val purchaseDate: String?,
        @field:DatabaseColumn("manage_subscription_link")
        @SerializedName("manage_subscription_link")
        val manageSubscriptionLink: String?,
        @field:DatabaseColumn("plan")
        @SerializedName("plan")
        val plan: String?,
        @field:DatabaseColumn(value = "plan", storeAsJsonString = true)
        @SerializedName("channels")
        val channels: List<String>?,
        @field:DatabaseColumn("sku")
        @SerializedName("sku")
        val sku: String?,
        @field:DatabaseColumn("storefront")
        @SerializedName("storefront")
        val storefrontString: String?,
        @field:DatabaseColumn("name")
        @SerializedName("name")
        val name: String?,
        @field:DatabaseColumn("description")
        @SerializedName("description")
        val description: String?,
        @field:DatabaseColumn("icon_url")
        @SerializedName("icon_url")
        val iconUrl: String?,
        @field:DatabaseColumn("price")
        @SerializedName("price")
        val price: Double,
        @field:DatabaseColumn("currency_code")
        @SerializedName("currency_code")
        val currencyCode: String?,
        @field:DatabaseColumn("active_billing_issue")
        @SerializedName("active_billing_issue")
        val activeBillingIssue: Boolean,
        @field:DatabaseColumn("subscription_period")
        @SerializedName("subscription_period")
        val subscriptionPeriod: String?,
        @field:DatabaseColumn("free_trial_period")
        @SerializedName("free_trial_period")
        val freeTrialPeriod: String?,
        @field:DatabaseColumn("renewal_date")
        @SerializedName("renewal_date")
        val nextBillingDate: String?
) : DatabaseObject(), Parcelable {

    // Sets every field to null, the price to 0.0 and the billing-issue flag to false; outside code
    // reaches it only through createEmpty.
    private constructor() : this(null, null, null, null, null, null, null, null, null, null, null, 0.0, null, false,
            null, null, null)

    // Declared in the body, not the primary constructor, so it is left out of the data class
    // equals, hashCode, copy and toString. It is parsed once per instance: "Trial" gives TRIAL and
    // "paused" gives null.
    val status: SubscriptionStatus? by lazy {
        parseStatus(this)
    }

    // Parsed once in the same way, so "app_store" becomes APP_STORE, while a null storefrontString
    // skips the lookup and stays null.
    val storefront: SubscriptionStorefront? by lazy {
        parseStorefront(this)
    }

    override fun getUri(): Uri {
        return Tables.SubscriptionPurchases.CONTENT_URI
    }

    override fun describeContents(): Int {
        return 0
    }

    // This order is the wire format, and createFromParcel reads the same seventeen values in the
    // same sequence, so adding or reordering a field means changing both places.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNumber)
        dest.writeString(statusString)
        dest.writeString(purchaseDate)
        dest.writeString(manageSubscriptionLink)
        dest.writeString(plan)
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(channels)
        dest.writeString(sku)
        dest.writeString(storefrontString)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(iconUrl)
        dest.writeDouble(price)
        dest.writeString(currencyCode)
        // The flag is stored as an int, and the reader treats any non-zero value as true.
        dest.writeInt(if (activeBillingIssue) 1 else 0)
        dest.writeString(subscriptionPeriod)
        dest.writeString(freeTrialPeriod)
        dest.writeString(nextBillingDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPurchase> {
            override fun createFromParcel(source: Parcel): SubscriptionPurchase {
                return SubscriptionPurchase(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.createStringArrayList(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readDouble(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<SubscriptionPurchase?> {
                return arrayOfNulls(size)
            }
        }

        fun createEmpty(): SubscriptionPurchase {
            return SubscriptionPurchase()
        }

        /**
         * Both parsers return null when the string is null or matches no constant, so the lazy
         * properties do not throw on unexpected text.
         */
        private fun parseStorefront(purchase: SubscriptionPurchase): SubscriptionStorefront? {
            return purchase.storefrontString?.let {
                SubscriptionStorefront.valueOfIgnoreCaseOrNull(it)
            }
        }

        private fun parseStatus(purchase: SubscriptionPurchase): SubscriptionStatus? {
            return purchase.statusString?.let {
                SubscriptionStatus.valueOfIgnoreCaseOrNull(it)
            }
        }
    }
}
