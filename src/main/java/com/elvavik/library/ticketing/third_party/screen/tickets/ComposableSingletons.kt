package com.elvavik.library.ticketing.third_party.screen.tickets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.elvavik.library.core.compose.iconTint
import com.elvavik.library.ticketing.R

/**
 * Each lambda is held once in an object val, so every use shares one instance instead of
 * allocating a new lambda on each recomposition.
 */
internal object ComposableSingletons {
	/**
	 * The first three take a LazyItemScope receiver, so they can only serve as lazy list item
	 * content.
	 */
	internal object CheckoutTicketsScreenKt {
		// Sticky header above the quantity selection
		internal val quantityHeader: @Composable LazyItemScope.() -> Unit = {
			CheckoutTicketSelectionTitleView(stringResource(R.string.quantity))
		}

		// Sticky header above the available tickets
		internal val availableTicketsHeader: @Composable LazyItemScope.() -> Unit = {
			CheckoutTicketSelectionTitleView(stringResource(R.string.available_tickets))
		}

		// Sticky header above the other options
		internal val otherOptionsHeader: @Composable LazyItemScope.() -> Unit = {
			CheckoutTicketSelectionTitleView(stringResource(R.string.other_options))
		}

		// Icon of the decrease-quantity button
		internal val decreaseQuantityIcon: @Composable () -> Unit = {
			Icon(painterResource(R.drawable.ic_minus), "", tint = MaterialTheme.colors.iconTint)
		}

		// Icon of the increase-quantity button
		internal val increaseQuantityIcon: @Composable () -> Unit = {
			Icon(painterResource(R.drawable.ic_plus), "", tint = MaterialTheme.colors.iconTint)
		}
	}
}
