/*
 * Click handler that passes the purchase's order URL and app link, either possibly null, to its
 * callback.
 */
package com.elvavik.library.ticketing.purchase

import com.elvavik.library.core.model.Purchase

internal class TicketmasterTicketClick(
	private val onViewTicketmasterTicket: (String?, String?) -> Unit,
	private val purchase: Purchase,
) : () -> Unit {
	override fun invoke() {
		onViewTicketmasterTicket.invoke(purchase.orderUrl, purchase.orderAppLink)
	}
}
