/*
 * Pairs a scan code with its bitmap, which stays null until rendering succeeds.
 */
package com.elvavik.library.ticketing.purchase

import android.graphics.Bitmap
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse

data class ScanCodeWithDrawable(
	val scanCode: TicketPurchaseResponse.ScanCode,
	val drawable: Bitmap?,
)
