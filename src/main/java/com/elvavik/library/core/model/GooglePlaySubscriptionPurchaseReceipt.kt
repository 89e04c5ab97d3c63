/*
 * Subscription purchase receipt whose JSON field names come from SerializedName; storefront
 * defaults to "google_play". jsonPayload parses the raw payload string with org.json on first
 * access and reuses that object afterwards, and a malformed payload throws JSONException at that
 * point.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.v3.me.CreateUserSource
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class GooglePlaySubscriptionPurchaseReceipt(
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("purchase_email") val purchaseEmail: String?,
    @SerializedName("payload") val payload: String,
    @SerializedName("source") val source: CreateUserSource?,
    @SerializedName("storefront") val storefront: String = "google_play"
) {
    /**
     * This is declared in the body, not the constructor, so it is left out of the data class's
     * equals, hashCode, toString and copy.
     */
    val jsonPayload: JSONObject by lazy {
        parsePayload(this)
    }

    companion object {
        private fun parsePayload(receipt: GooglePlaySubscriptionPurchaseReceipt): JSONObject {
            return JSONObject(receipt.payload)
        }
    }
}
