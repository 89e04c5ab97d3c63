/*
 * Drives the checkout flow up to confirmation. It reads the event information and the quantity
 * held by a delegate, asks the checkout API to place tickets in the cart, and reports results to
 * the UI through Rx relays. Loading messages use a BehaviorRelay, so a new subscriber first
 * receives the latest message. Navigation, toast and open-URL events use PublishRelays, so only
 * subscribers present at the moment of emission see them. onFindTicketsClicked chooses the first
 * step. After a successful cart placement, goToNextScreen chooses the next step from the quantity
 * and the stored cart.
 */
package com.elvavik.library.ticketing.third_party.fragment

import androidx.lifecycle.SavedStateHandle
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.core.model.checkout.CheckoutCartRequest
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse
import com.elvavik.library.core.net.ErrorResponse
import com.elvavik.library.core.util.Logger
import com.elvavik.library.core.util.rx.applyAsyncIoSchedulers
import com.elvavik.library.core.util.viewmodel.BaseViewModel
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi
import com.google.gson.JsonParser
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import i2.NavCommands
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class CheckoutFlowViewModel(
	savedState: SavedStateHandle,
	val vendor: String,
	val externalEventId: String,
	val vendorEventInfo: GetCheckoutEventInformationResponse,
	val bitTicketId: Int,
	val ticket: Ticket,
	val event: EventStub,
	private val checkoutApi: BitCheckoutApi,
) : BaseViewModel() {

	/**
	 * Wall-clock epoch milliseconds at which the cart hold ends; 0 until a cart is placed. For
	 * example, reservedTime 600 at now = T gives T + 600000.
	 */
	private var mHoldTimeMillis: Long = 0

	// Relay for toggling the progress message
	private val loadingProgressRelay = BehaviorRelay.create<LoadingProgressMessage>()

	/**
	 * Returns the relay typed as Observable, so callers can subscribe but cannot call accept.
	 */
	val loadingProgressMessages: Observable<LoadingProgressMessage>
		get() = loadingProgressRelay

	// Relay for navigation commands
	private val navigationRelay = PublishRelay.create<NavCommands>()

	val navigationObservable: Observable<NavCommands>
		get() = navigationRelay

	// Relay for opening the ticket URL when the flow can't continue
	private val openUrlForErrorRelay = PublishRelay.create<Ticket>()

	val openUrlForErrorObservable: Observable<Ticket>
		get() = openUrlForErrorRelay

	// Rely for showing toast messages
	private val toastRelay = PublishRelay.create<ToastMessage>()
	val toastMessages: Observable<ToastMessage>
		get() = toastRelay

	// Variable to save the currently selected cart
	private var currentCart: Cart? = null
	private var currentPayment: PaymentMethod? = null

	/**
	 * The checks run in order: quantity 0 opens the quantity screen, a missing cart opens the
	 * tickets screen, and once a cart exists both remaining branches open confirmation. The !!
	 * relies on the branch above having ruled out null.
	 */
	private fun goToNextScreen() {
		navigationRelay.accept(NavCommands.NavigateTo(if (currentQuantity == 0) {
			CheckoutQuantityFragment.createDirections()
		} else if (currentCart == null) {
			CheckoutTicketsFragment.createDirections()
		} else if (currentCart!!.charges.grandTotal < 0) {
			CheckoutConfirmationFragment.createDirections()
		} else {
			CheckoutConfirmationFragment.createDirections()
		}))
	}

	/**
	 * Shows a loading message, then places currentQuantity of the given ticket in the cart.
	 * doOnEvent hides the loader on success and on error alike, before the onSuccess or onError
	 * handler below runs.
	 */
	private fun onTicketsSelected(ticket: CheckoutEventTicket) {
		loadingProgressRelay.accept(LoadingProgressMessage.create(R.string.loading))
		val addToCartRequest = CheckoutCartRequest.create(ticket.ticketId, currentQuantity)
		val addToCartRequestObservable = checkoutApi.placeTicketsInCartRx(vendor, externalEventId, addToCartRequest)
			.applyAsyncIoSchedulers()
			.doOnEvent { _, _ -> loadingProgressRelay.accept(LoadingProgressMessage.hide()) }

		disposeOnCleared(
			addToCartRequestObservable.subscribeBy(
				onError = {
					val errorResponse = ErrorResponse.fromError(it)
					val toastMessage = try {
						// Reads the integer "code" field from the error body. A body that is not
						// JSON, a missing code (null, so asInt throws) or a non-numeric code all
						// land in the catch below.
						val errorCode = JsonParser.parseString(errorResponse.responseString).asJsonObject["code"].asInt
						// Code 1100 maps to the no-tickets-found message, and every other code
						// maps to the generic error.
						if (errorCode == 1100) {
							ToastMessage.create(R.string.no_tickets_found_ticketing_flow)
						} else {
							ToastMessage.create(R.string.unfortunately_an_error_has_occurred)
						}
					} catch (jsonParsingException: Throwable) {
						// Catching Throwable means any parse failure still produces a toast
						// instead of an unhandled error in onError.
						ToastMessage.create(R.string.unfortunately_an_error_has_occurred)
					}
					toastRelay.accept(toastMessage)
				},
				onSuccess = { response ->
					// The cart is held for reservedTime seconds from now; then the next step opens.
					currentCart = response.cart
					mHoldTimeMillis = System.currentTimeMillis() + response.cart.reservedTime * 1000
					goToNextScreen()
				}
			)
		)
	}

	/**
	 * Computed on each read, so it can be declared above quantity. A null value from the delegate
	 * counts as 0, which sends goToNextScreen to the quantity screen.
	 */
	val currentQuantity: Int
		get() = quantity.value.value ?: 0

	private fun showMessage(message: ToastMessage) {
		toastRelay.accept(message)
	}

	/**
	 * Sections take priority: if any exist, the user sees the update-app message and the ticket
	 * URL opens even when tickets are also present. Tickets alone open the tickets screen. With
	 * neither, an exception is logged and the URL opens.
	 */
	fun onFindTicketsClicked() {
		val eventInformation = vendorEventInfo.eventInformation
		if (eventInformation.sections?.isNotEmpty() == true) {
			Logger.logMessage(TAG, "leaving page because getEventInformation is > 0")
			showMessage(ToastMessage.create(R.string.update_app_dialog_msg))
			openUrlForErrorRelay.accept(ticket)
		} else if (!eventInformation.tickets.isNullOrEmpty()) {
			navigationRelay.accept(NavCommands.NavigateTo(CheckoutTicketsFragment.createDirections()))
		} else {
			Logger.logException(TAG, Exception("no tickets or sections available, why are you here?"))
			openUrlForErrorRelay.accept(ticket)
		}
	}

	/**
	 * Must stay below toastRelay. Property initializers run top to bottom, so if this line came
	 * earlier the delegate would receive a null relay. The delegate posts its toasts into the same
	 * stream as this class.
	 */
	internal val quantity = CheckoutQuantityViewModelDelegate(savedState, vendorEventInfo.eventInformation, toastRelay)

	/**
	 * create takes every constructor argument except checkoutApi.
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
		): CheckoutFlowViewModel
	}

	companion object {

		private val TAG = CheckoutFlowViewModel::class.java.simpleName
	}
}
