/*
 * Declares Retrofit suspend endpoints for subscription offers, the current subscriptions, and
 * recording or restoring Google Play purchase receipts. Each returns the parsed body directly, so
 * a failed call surfaces as a thrown exception.
 */
package com.elvavik.library.subscription.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import com.elvavik.library.core.model.GooglePlaySubscriptionPurchaseReceipt
import com.elvavik.library.core.model.SubscriptionOffersResponse
import com.elvavik.library.core.model.SubscriptionPurchase

import org.json.JSONException

interface SubscriptionsInfoApi {

    /**
     * The test parameter is nullable because Retrofit leaves a query parameter whose value is null
     * off the URL.
     */
    @GET("subscriptions/offers")
    suspend fun getSubscriptionOffersOrThrow(
        @Query("country") country: String,
        @Query("platform") platform: String,
        @Query("test") showAllOffers: Boolean?,
        @Query("offer") offer: String
    ): SubscriptionOffersResponse

    @GET("me/subscriptions")
    suspend fun getSubscriptionsOrThrow(): List<SubscriptionPurchase>

    @Headers("bit-extended-timeout: true")
    @POST("me/subscriptions/record_purchase")
    @Throws(JSONException::class)
    suspend fun recordPurchaseOrThrow(@Body purchaseReceipt: GooglePlaySubscriptionPurchaseReceipt): SubscriptionPurchase

    /**
     * Restore sends all receipts in one JSON array body and gets back a list of purchases.
     */
    @Headers("bit-extended-timeout: true")
    @POST("me/subscriptions/restore")
    suspend fun restorePurchasesOrThrow(@Body request: List<GooglePlaySubscriptionPurchaseReceipt>): List<SubscriptionPurchase>

}
