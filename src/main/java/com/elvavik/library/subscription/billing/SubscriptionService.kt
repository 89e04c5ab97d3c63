package com.elvavik.library.subscription.billing

import android.app.Activity
import com.elvavik.library.core.model.GooglePlaySubscriptionPurchaseReceipt
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.SubscriptionPurchase
import com.elvavik.library.core.model.SubscriptionStorefront
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.subscription.api.SubscriptionsInfoApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import playstore.GooglePlayStore
import unnamed.Log2
import java.util.Locale

/**
 * The user's paid subscriptions: the offers of the Google Play store, its purchases, and the
 * server's record of them (me/subscriptions). A store purchase counts only once the server has
 * recorded it.
 */
class SubscriptionService(
    private val scope: CoroutineScope,
    private val activity: Activity?,
    private val api: SubscriptionsInfoApi,
    private val preferences: AppPreferences
) {
    class SubscriptionServiceFactory(private val api: SubscriptionsInfoApi, private val preferences: AppPreferences) {
        fun create(scope: CoroutineScope, activity: Activity?) = SubscriptionService(scope, activity, api, preferences)
    }

    private val purchases = MutableStateFlow<List<SubscriptionPurchase>?>(null)

    /**
     * The user's purchases as the server has them; null until they are read.
     */
    fun purchaseFlow(): Flow<List<SubscriptionPurchase>?> = purchases

    /**
     * Reads the purchases: the store's own are restored on the server first. A failed read gives
     * none.
     */
    fun start() {
        scope.launch {
            purchases.value = try {
                val owned = GooglePlayStore.purchases()
                if (owned.isEmpty()) api.getSubscriptionsOrThrow()
                else api.restorePurchasesOrThrow(owned.map { receipt(it) })
            } catch (t: Throwable) {
                Log2.logWarning(TAG, "subscriptions unavailable", t)
                emptyList()
            }
        }
    }

    /**
     * The Google Play offers for the user's country; showAllOffers adds the test offers.
     */
    suspend fun fetchSubscriptions(showAllOffers: Boolean): List<SubscriptionInfo> =
        api.getSubscriptionOffersOrThrow(Locale.getDefault().country, "android", showAllOffers.takeIf { it }, "default")
            .toOffersList()
            .filter { it.storefront == SubscriptionStorefront.GOOGLE_PLAY.value }

    suspend fun isConnectionAvailable(): Boolean = GooglePlayStore.isReady()

    /**
     * Buys the sku in the store and has the server record it; null when the store ends the
     * purchase unpaid.
     */
    suspend fun purchase(activity: Activity, sku: String): SubscriptionPurchase? {
        val bought = GooglePlayStore.launchPurchase(activity, sku) ?: return null
        val recorded = api.recordPurchaseOrThrow(receipt(bought))
        purchases.value = purchases.value.orEmpty().filter { it.sku != recorded.sku } + recorded
        return recorded
    }

    private fun receipt(purchase: GooglePlayStore.Purchase) =
        GooglePlaySubscriptionPurchaseReceipt(purchase.orderId, purchase.sku, preferences.email, purchase.originalJson(), null)

    companion object {
        private val TAG = SubscriptionService::class.java.simpleName
    }
}
