/*
 * Zero-argument function object that forwards each call to its callback.
 */
package com.elvavik.library.ticketing.purchase

internal class OpenSupportLinkClick(
	private val onOpenSupportLink: () -> Unit,
) : () -> Unit {
	override fun invoke() {
		onOpenSupportLink.invoke()
	}
}
