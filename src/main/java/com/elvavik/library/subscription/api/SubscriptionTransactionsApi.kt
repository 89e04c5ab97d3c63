/*
 * Declares a Retrofit suspend endpoint that loads subscription transactions and throws on failed
 * calls instead of returning.
 */
package com.elvavik.library.subscription.api

import retrofit2.http.GET

import com.elvavik.library.core.model.SubscriptionTransactionResponse

interface SubscriptionTransactionsApi {

    @GET("me/subscriptions/transactions")
    suspend fun getTransactionsOrThrow(): SubscriptionTransactionResponse

}
