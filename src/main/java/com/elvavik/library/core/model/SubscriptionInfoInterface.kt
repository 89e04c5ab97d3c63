/*
 * Read-only view of a subscription, where the name, icon, description and channels are never null.
 */
package com.elvavik.library.core.model

interface SubscriptionInfoInterface {
    val sku: String?
    val name: String
    val iconUrl: String
    val description: String
    val storefront: String?
    val price: Double
    val currencyCode: String?
    val freeTrialPeriod: String?
    val subscriptionPeriod: String?
    val channels: List<String>
}
