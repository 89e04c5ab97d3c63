/*
 * Holds the purchase being shown plus its scan codes, each paired with a possibly rendered bitmap.
 */
package com.elvavik.library.ticketing.purchase

import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Purchase

data class PastPurchasesViewState(
	val purchase: Purchase,
	val scanCode: List<ScanCodeWithDrawable>?,
) {
	fun getEvent(): EventStub? = purchase.eventStub
}
