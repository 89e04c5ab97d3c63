/*
 * Zero-argument function object that forwards each call to its callback.
 */
package com.elvavik.library.ticketing.purchase

internal class HeaderViewClick(
	private val onClick: () -> Unit,
) : () -> Unit {
	override fun invoke() {
		onClick()
	}
}
