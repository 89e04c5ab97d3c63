/*
 * Zero-argument function object that forwards each call to its callback.
 */
package com.elvavik.library.ticketing.purchase

internal class OpenBitEventInAppClick(
	private val onOpenBitEventInApp: () -> Unit,
) : () -> Unit {
	override fun invoke() {
		onOpenBitEventInApp.invoke()
	}
}
