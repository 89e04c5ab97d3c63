/*
 * Snapshot of the ticket screen's chosen quantity, allowed quantities, and event and vendor
 * details.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets

import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.core.model.checkout.CheckoutVendorInformation

data class CheckoutTicketsScreenState(
		val quantity: Int,
		val allowedQuantities: List<Int>,
		val eventInfo: CheckoutEventInformation,
		val vendorInfo: CheckoutVendorInformation,
) {
	/**
	 * A null ticket list gives 0; otherwise it counts available tickets, so three tickets with two
	 * available gives 2.
	 */
	val availableTicketCount: Int get() = eventInfo.tickets?.filter { it.isTicketsAvailable }?.size ?: 0
}
