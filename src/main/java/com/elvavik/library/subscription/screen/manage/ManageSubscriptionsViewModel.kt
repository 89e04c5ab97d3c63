/*
 * Supplies the subscription management screens with three streams: purchases from the billing
 * service, a one-shot list of past transactions formatted for display, and toast messages through
 * a relay. The billing service is created lazily in viewModelScope and started on first access,
 * and initialising purchasesLiveData already forces that access during construction. Failures
 * while loading transactions are logged and yield an empty list. Failures while fetching available
 * subscriptions also push a toast.
 */
package com.elvavik.library.subscription.screen.manage

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.elvavik.library.subscription.billing.SubscriptionService.SubscriptionServiceFactory
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.SubscriptionPaymentMethod
import com.elvavik.library.core.model.SubscriptionPurchase
import com.elvavik.library.core.model.SubscriptionTransactionItem
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.subscription.api.SubscriptionTransactionsApi
import com.elvavik.library.core.util.Lazies
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import com.elvavik.R
import com.jakewharton.rxrelay3.PublishRelay
import unnamed.DateFormatter
import com.elvavik.library.core.util.Logger

class ManageSubscriptionsViewModel(
		subscriptionServiceFactory: SubscriptionServiceFactory,
		transactionsApi: SubscriptionTransactionsApi
) : ViewModel() {
	private val toastRelay = PublishRelay.create<ToastMessage>()
	/**
	 * The service is tied to viewModelScope so its work ends with this view model. apply { start()
	 * } means every caller receives an already started instance.
	 */
	private val serviceLazy = Lazies.create {
		subscriptionServiceFactory.create(viewModelScope, null).apply { start() }
	}
	private val service by serviceLazy

	/**
	 * filterNotNull drops null emissions, so observers only ever receive real purchase lists.
	 */
	private val purchasesLiveData: LiveData<List<SubscriptionPurchase>> =
			service.purchaseFlow().filterNotNull().asLiveData(viewModelScope.coroutineContext)
	val purchases: LiveData<List<SubscriptionPurchase>>
		get() = purchasesLiveData

	/**
	 * The builder runs when first observed, calls the API once and emits a single list.
	 */
	private val transactionItemsLiveData: LiveData<List<SubscriptionTransactionItem>> = liveData {
		val transactionItems = try {
			// One formatter serves all items, and setCurrency switches its currency per
			// transaction. For example, code "EUR" with amount 9.99 formats with the euro symbol
			// in the default locale.
			val format = NumberFormat.getCurrencyInstance()

			val transactionsResponse = transactionsApi.getTransactionsOrThrow()
			transactionsResponse.transactions.map {
				// Plans are matched by id against the embedded list. With no match, the name shown
				// is the literal text "null".
				val plan = transactionsResponse._embedded.plans?.find { plan -> plan?.id == it.plan }
				val currency = it.currencyCode
				val amount = it.amount
				val priceString = if (currency != null && amount != null) {
					format.setCurrency(Currency.getInstance(currency))
					format.format(amount)
				} else {
					null
				}

				// A missing currency or amount gives the placeholder price, and a missing payment
				// method gives UNKNOWN. The second argument is true only when the plan id equals
				// "plus".
				SubscriptionTransactionItem(
						plan?.name ?: "null",
						it.plan == "plus",
						priceString ?: "$-.--",
						DateFormatter.format(it.transactionDate, "MM/dd/yy"),
						it.transactionId,
						it.paymentMethod ?: SubscriptionPaymentMethod.UNKNOWN
				)
			}
		} catch (throwable: Throwable) {
			// Any throw, including Currency.getInstance rejecting an unknown code, discards the
			// whole list rather than just the failing item.
			Logger.d(TAG, throwable)

			emptyList<SubscriptionTransactionItem>()
		}

		emit(transactionItems)
	}
	val transactionItems: LiveData<List<SubscriptionTransactionItem>>
		get() = transactionItemsLiveData

	val toastMessages: Observable<ToastMessage>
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
			// Example: available A, B and C with a purchase of sku B leaves A and C.
			val liveData = purchases.map(ExcludeOwnedSubscriptions(availableSubscriptions)::apply)
			emitSource(liveData)
		}
	}

	fun checkConnection() {
		viewModelScope.launch {
			// Runs asynchronously; only an unavailable connection produces a toast, and success is
			// silent.
			if (!service.isConnectionAvailable()) {
				toastRelay.accept(ToastMessage.create(R.string.unfortunately_an_error_has_occurred))
			}
		}
	}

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
