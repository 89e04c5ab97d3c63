package com.elvavik.library.subscription.screen.manage

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import billing.SubscriptionService.SubscriptionServiceFactory
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.SubscriptionPaymentMethod
import com.elvavik.library.core.model.SubscriptionPurchase
import com.elvavik.library.core.model.SubscriptionTransactionItem
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.subscription.api.SubscriptionTransactionsApi
import delegates.Lazies
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.flow.g_2
import kotlinx.coroutines.launch
import pv.n_2
import resources.R
import rr.c_2
import util.DateFormatter
import util.Logger

class ManageSubscriptionsViewModel(
		subscriptionServiceFactory: SubscriptionServiceFactory,
		transactionsApi: SubscriptionTransactionsApi
) : ViewModel() {
	private val toastRelay = c_2.D0<ToastMessage>()
	private val serviceLazy = Lazies.create {
		subscriptionServiceFactory.create(viewModelScope, null).apply { start() }
	}
	/**
	 * Created on first access and started once, on viewModelScope. The purchasesLiveData
	 * initializer already touches it, so this happens during construction.
	 */
	private val service by serviceLazy

	private val purchasesLiveData: LiveData<List<SubscriptionPurchase>> =
			g_2.p(service.purchaseFlow()).asLiveData(viewModelScope.coroutineContext)
	val purchases: LiveData<List<SubscriptionPurchase>>
		get() = purchasesLiveData

	private val transactionItemsLiveData: LiveData<List<SubscriptionTransactionItem>> = liveData {
		val transactionItems = try {
			// One formatter in the default locale is reused for every item. setCurrency changes
			// it, so the currency must be set right before each format call. With an en_US locale,
			// "EUR" and 9.99 give "€9.99".
			val format = NumberFormat.getCurrencyInstance()

			val transactionsResponse = transactionsApi.getTransactionsOrThrow()
			transactionsResponse.transactions.map {
				// Takes the first embedded plan whose id matches. A missing plan list or match
				// leaves the name as "null".
				val plan = transactionsResponse._embedded.plans?.find { plan -> plan?.id == it.plan }
				val currency = it.currencyCode
				val amount = it.amount
				val priceString = if (currency != null && amount != null) {
					// An unknown currency code throws IllegalArgumentException. The catch below
					// then replaces the whole list with an empty one.
					format.setCurrency(Currency.getInstance(currency))
					format.format(amount)
				} else {
					null
				}

				SubscriptionTransactionItem(
						plan?.name ?: "null",
						it.plan == "plus",
						priceString ?: "$-.--",
						DateFormatter.formatDate(it.transactionDate, "MM/dd/yy"),
						it.transactionId,
						it.paymentMethod ?: SubscriptionPaymentMethod.UNKNOWN
				)
			}
		} catch (throwable: Throwable) {
			// Any failure is only logged at debug level, with no toast. A single empty list is
			// emitted.
			Logger.d(TAG, throwable)

			emptyList<SubscriptionTransactionItem>()
		}

		emit(transactionItems)
	}
	val transactionItems: LiveData<List<SubscriptionTransactionItem>>
		get() = transactionItemsLiveData

	val toasts: n_2<ToastMessage>
		get() = toastRelay

	init {
		// Offers only the subscriptions that have not been purchased yet
		liveData<List<SubscriptionInfo>> {
			val availableSubscriptions = try {
				service.fetchSubscriptions(false)
			} catch (t: Throwable) {
				Logger.e(false, TAG, t)
				toastRelay.accept(ToastMessage.create(t.message ?: "Error fetching available subscriptions", true))
				emptyList<SubscriptionInfo>()
			}
			val liveData = Transformations.map(
					purchases,
					ExcludeOwnedSubscriptions(availableSubscriptions)
			)
			emitSource(liveData)
		}
	}

	fun checkConnection() {
		viewModelScope.launch {
			// A toast is sent only when the connection is unavailable. Otherwise nothing is
			// emitted.
			if (!service.isConnectionAvailable()) {
				toastRelay.accept(ToastMessage.create(R.string.unfortunately_an_error_has_occurred))
			}
		}
	}

	/**
	 * Drops every subscription whose sku matches the sku of any purchase. With no purchases, the
	 * full list is returned.
	 */
	private class ExcludeOwnedSubscriptions(private val subscriptions: List<SubscriptionInfo>) : Function<List<SubscriptionPurchase>, List<SubscriptionInfo>> {
		override fun apply(purchases: List<SubscriptionPurchase>): List<SubscriptionInfo> {
			val skus = purchases.map { it.sku }
			return subscriptions.filterNot { subscription ->
				skus.contains(subscription.sku)
			}
		}
	}

	companion object {
		private val TAG = ManageSubscriptionsViewModel::class.java.simpleName
	}
}
