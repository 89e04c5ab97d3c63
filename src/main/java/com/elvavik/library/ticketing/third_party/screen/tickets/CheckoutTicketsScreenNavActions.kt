/*
 * Sealed set of navigation results for the checkout tickets screen, so a when over them must
 * handle every case.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets

import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData

sealed class CheckoutTicketsScreenNavActions {
	data class ConfirmCart(val cart: CartResponse, val bundle: CheckoutFlowBundleData) : CheckoutTicketsScreenNavActions()
	/**
	 * Carries no data, so one shared object suffices.
	 */
	object ErrorGoBack : CheckoutTicketsScreenNavActions()
	data class TicketWebView(val url: String, val cause: String?) : CheckoutTicketsScreenNavActions()
}
