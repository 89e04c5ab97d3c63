/*
 * Holds a Gson-parsed response of subscription offers, with plans and channels nested under
 * "_embedded"; toOffersList joins the offers to the plans by id.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class SubscriptionOffersResponse(
    @SerializedName("offers")
    val offers: List<SubscriptionOffer>,
    @SerializedName("_embedded")
    val _embedded: EmbeddedPlansAndChannels,
) {
    data class EmbeddedPlansAndChannels(
        @SerializedName("plans")
        val plans: List<SubscriptionPlan>,
        @SerializedName("channels")
        val channels: List<SubscriptionChannel>,
    )

    // Pairs each offer with its embedded plan; offers without a matching plan are dropped.
    fun toOffersList(): List<SubscriptionInfo> {
        return offers.map { offer ->
            val plan = _embedded.plans.firstOrNull {
                it.id == offer.plan
            }
            if (plan != null) SubscriptionInfo(offer, plan) else null
        }.filterNotNull()
    }
}
