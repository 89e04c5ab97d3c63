/*
 * Joins an offer and a plan into one SubscriptionInfoInterface. The SKU, storefront, price,
 * currency and periods come from the offer, while the name, icon, description and channels come
 * from the plan.
 */
package com.elvavik.library.core.model

data class SubscriptionInfo(val offer: SubscriptionOffer,
                       val plan: SubscriptionPlan) : SubscriptionInfoInterface {
    override val sku: String?
        get() = offer.sku

    /**
     * orEmpty turns a null plan value into an empty string or list, so this property and the three
     * plan-backed ones below are never null.
     */
    override val name: String
        get() = plan.name.orEmpty()

    override val iconUrl: String
        get() = plan.iconUrl.orEmpty()

    override val description: String
        get() = plan.description.orEmpty()

    override val storefront: String?
        get() = offer.storefront

    override val price: Double
        get() = offer.price

    override val freeTrialPeriod: String?
        get() = offer.freeTrialPeriod

    override val subscriptionPeriod: String?
        get() = offer.subscriptionPeriod

    override val currencyCode: String?
        get() = offer.currencyCode

    override val channels: List<String>
        get() = plan.channels.orEmpty()

}
