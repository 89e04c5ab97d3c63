/*
 * Holds the observable state of the final purchase step as StateFlows. The cart passed in seeds
 * the cart flow, and the loading message and cart countdown start out empty. Each mutable flow is
 * private and exposed through asStateFlow, so only this class can emit while the UI only collects.
 * The nested factory lists the runtime arguments a caller supplies.
 */
package com.elvavik.library.ticketing.third_party.fragment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod
import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CheckoutFinalizePurchaseViewModel(
	savedState: SavedStateHandle,
	val vendor: String,
	val externalEventId: String,
	val vendorEventInfo: GetCheckoutEventInformationResponse,
	val bitTicketId: Int,
	val ticket: Ticket,
	val event: EventStub,
	val cart: Cart,
	private val checkoutApi: BitCheckoutApi,
	private val preferences: AppPreferences,
) : ViewModel() {

	/**
	 * A StateFlow always holds a value, so collectors see the initial cart at once, before any
	 * update.
	 */
	private val mutableCartState = MutableStateFlow(cart)
	val cartState: StateFlow<Cart> = mutableCartState.asStateFlow()

	/**
	 * Starts as null and stays null until a loading message is emitted.
	 */
	private val mutableLoadingProgress = MutableStateFlow<LoadingProgressMessage?>(null)
	val loadingState: StateFlow<LoadingProgressMessage?> = mutableLoadingProgress.asStateFlow()

	/**
	 * Starts as null; a collector receives null until a countdown value is set.
	 */
	private val mutableCartCountdown = MutableStateFlow<Int?>(null)
	val cartCountdown: StateFlow<Int?> = mutableCartCountdown.asStateFlow()

	private val paymentSystem: String = ""
	private var paymentMethod: String? = null

	fun submitPaymentMethod(vendorPaymentMethod: VendorPaymentMethod) {

	}

	/**
	 * create takes every constructor argument except checkoutApi and preferences.
	 */
	interface InjectorFactory {

		fun create(
			savedState: SavedStateHandle,
			vendor: String,
			externalEventId: String,
			vendorEventInfo: GetCheckoutEventInformationResponse,
			bitTicketId: Int,
			ticket: Ticket,
			event: EventStub,
			cart: Cart,
		): CheckoutFlowViewModel
	}

	companion object {

		private val TAG = CheckoutFinalizePurchaseViewModel::class.java.simpleName
	}
}
