/*
 * Click handler that passes the purchase's order URL to its callback.
 */
package com.elvavik.library.ticketing.purchase

import com.elvavik.library.core.model.Purchase

internal class ViewUrlClick(
	private val onViewUrl: (String) -> Unit,
	private val purchase: Purchase,
) : () -> Unit {
	override fun invoke() {
		// The order URL must be set before this runs, because !! throws on null.
		onViewUrl.invoke(purchase.orderUrl!!)
	}
}
