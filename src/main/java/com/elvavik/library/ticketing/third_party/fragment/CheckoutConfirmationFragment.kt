/*
 * Hosts the checkout confirmation screen in a ComposeView and wires its two callbacks to the
 * hosting activity and the nav controller. The companion builds the argument-free direction that
 * other screens use to open this destination.
 */
package com.elvavik.library.ticketing.third_party.fragment

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.elvavik.library.core.animation.FragmentAnimation
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.compose.BaseComposeFragment
import com.elvavik.library.ticketing.R

/**
 * Composable that emits only an empty LazyColumn.
 */
internal val checkoutConfirmationContent: @Composable () -> Unit = {
    LazyColumn { }
}

class CheckoutConfirmationFragment : BaseComposeFragment() {

	override fun getScreenName(): String = "Third Party Ticketing - Confirmation Screen"

	override fun onComposeView(composeView: ComposeView) {
		// Both callbacks run on click, not at composition. requireActivity and findNavController
		// throw IllegalStateException if the fragment is detached or has no NavController at that
		// moment.
		composeView.setContent {
			// Leaving drops the whole checkout; buying goes on to the payment step of the flow.
			CheckoutConfirmationScreen(onExitCheckoutClicked = { requireActivity().finish() },
				onPurchaseTicketsClicked = { findNavController().navigate(CheckoutCreatePaymentMethodFragment.createDirections()) })
		}
	}

	override fun tryToAddFragmentOnTop(fragment: BaseChildFragment, animation: FragmentAnimation): Boolean {
		return super.tryToAddFragmentOnTop(fragment, animation)
	}

	override fun tryToReplaceSelfWithFragment(fragment: BaseChildFragment, animation: FragmentAnimation): Boolean {
		return super.tryToReplaceSelfWithFragment(fragment, animation)
	}

	companion object {

		/**
		 * ActionOnlyNavDirections carries no arguments, so only the destination id must match an
		 * entry in the graph the NavController uses.
		 */
		fun createDirections(): NavDirections = ActionOnlyNavDirections(R.id.checkoutConfirmationFragment)
	}
}
