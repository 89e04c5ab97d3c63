/*
 * Maps a JSON reply that holds a transaction list and, under the "_embedded" key, an optional list
 * of subscription plans.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class SubscriptionTransactionResponse(
    @SerializedName("transactions") val transactions: List<SubscriptionTransaction>,
    @SerializedName("_embedded") val _embedded: EmbeddedPlans
) {

    data class EmbeddedPlans(
        @SerializedName("plans") val plans: List<SubscriptionPlan>?
    )
}
