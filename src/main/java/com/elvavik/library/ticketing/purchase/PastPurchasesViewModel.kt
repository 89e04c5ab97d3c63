/*
 * Builds and updates the screen state for one past purchase. The initial state fills in missing
 * order links when the purchase source is owned by the vendor and an order token exists. It also
 * wraps every scan code with a null bitmap. On construction, each scan code that has a raw value
 * is rendered to a square bitmap on the IO dispatcher in its own coroutine. The result is written
 * back at the same index of the state list, and a failed render is only logged, so that slot keeps
 * a null bitmap.
 */
package com.elvavik.library.ticketing.purchase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.CoroutineDispatchers
import unnamed.ArgumentsReader
import com.elvavik.library.core.model.Purchase
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.elvavik.library.core.util.viewmodel.StateViewModel
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.util.TicketVendors
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.elvavik.library.core.util.EventLinks
import unnamed.Log2
import java.net.URLEncoder

class PastPurchasesViewModel(
	context: Context,
	private val purchase: Purchase,
	private val dispatchers: CoroutineDispatchers,
	remoteConfig: ArgumentsReader,
) : StateViewModel<PastPurchasesViewState>(
	createInitialState(remoteConfig, purchase)
) {

	/**
	 * This runs after createInitialState has built the state list from the same scanCodes list, so
	 * each index here matches the same entry in state.scanCode.
	 */
	init {
		// The resource dimension comes back in pixels and is truncated, then used as both width
		// and height.
		val size = context.resources.getDimension(R.dimen.popup_scan_code_size).toInt()
		purchase.scanCodes?.forEachIndexed { index, scanCode ->
			if (scanCode.rawValue != null) {
				viewModelScope.launch {
					try {
						val bitmap = createScanCode(scanCode, size)
						updateDrawableAtIndex(index, bitmap)
					} catch (t: Throwable) {
						Log2.logDebug(TAG, t)
					}
				}
			}
		}
	}

	private suspend fun createScanCode(scanCode: TicketPurchaseResponse.ScanCode, size: Int): Bitmap {
		return withContext(dispatchers.io) {
			// The !! turns a null result into an exception, which the launching coroutine catches
			// and logs.
			ScanCodeWriter.createCodeBlocking(scanCode.rawValue, scanCode.type, size, size)!!
		}
	}

	private fun updateDrawableAtIndex(replaceIndex: Int, drawable: Bitmap) {
		setState {
			// Only the entry at replaceIndex gets the new bitmap, and a null list stays null.
			copy(scanCode = scanCode?.mapIndexed { index, item ->
				if (index == replaceIndex) {
					item.copy(drawable = drawable)
				} else {
					item
				}
			})
		}
	}

	fun getPurchase() = purchase

	fun getAppleTvLink(): Uri {
		return Uri.parse("https://apps.apple.com/us/app/sample-app/idAPP_STORE_ID")
	}

	/**
	 * Both getters build the same URI from the purchase's event id.
	 */
	fun getEventLinkUri() = EventLinks.uri(getPurchase().eventId)
	fun getWatchLiveOnlineLink() = EventLinks.uri(getPurchase().eventId)

	/**
	 * Implementations supply the context, dispatchers and config, so callers pass only the
	 * purchase.
	 */
	interface InjectorFactory {
		fun create(purchase: Purchase): PastPurchasesViewModel
	}

	companion object {

		private val TAG = PastPurchasesViewModel::class.java.simpleName

		private fun buildTicketmasterLink(remoteConfig: ArgumentsReader, token: String): String {
			// The template receives the token through a format specifier, so "r?t=%s" with token
			// "abc" gives "r?t=abc". A formatting error falls back to the default link.
			val template = remoteConfig.getString("ticketmaster_redeem_link_template")
			if (template.isNullOrBlank()) {
				return "ticketmaster:///redeem/partners?token=$token"
			}
			return try {
				String.format(template, token)
			} catch (t: Throwable) {
				Log2.logDebug(TAG, *arrayOf<Any>(t))
				"ticketmaster:///redeem/partners?token=$token"
			}
		}

		private fun buildTicketmasterAppLink(token: String): String {
			// The token is URL-encoded here, so "a b" becomes "a+b", whereas the other builder
			// inserts it raw.
			return "https://myorder.ticketmaster.com/redeem?token=${URLEncoder.encode(token, "UTF-8")}"
		}

		private fun createInitialState(remoteConfig: ArgumentsReader, purchase: Purchase): PastPurchasesViewState {
			val orderToken = purchase.orderToken
			val finalPurchase = if (TicketVendors.isVendorTicketmasterOwned(purchase.source) && orderToken != null) {
				// Links already present on the purchase take precedence, and only the null ones
				// are derived from the token.
				val orderUrl = purchase.orderUrl ?: buildTicketmasterLink(remoteConfig, orderToken)
				val orderAppLink = purchase.orderAppLink ?: buildTicketmasterAppLink(orderToken)
				purchase.copy(
					orderUrl = orderUrl,
					orderAppLink = orderAppLink,
				)
			} else {
				purchase
			}
			return PastPurchasesViewState(finalPurchase, finalPurchase.scanCodes?.map {
				ScanCodeWithDrawable(it, null)
			})
		}
	}
}
