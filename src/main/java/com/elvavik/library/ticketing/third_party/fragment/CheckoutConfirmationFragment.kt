package com.elvavik.library.ticketing.third_party.fragment

import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavDirections
import com.elvavik.library.core.animation.FragmentAnimation
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.compose.BaseComposeFragment

/**
 * Builds its screen in Compose directly on the ComposeView the base class supplies, with no
 * view-binding layout.
 */
class CheckoutConfirmationFragment : BaseComposeFragment() {

	override fun getScreenName(): String = "Third Party Ticketing - Confirmation Screen"

	override fun onComposeView(composeView: ComposeView) {
		composeView.setContent {
			CheckoutConfirmationScreen(onExitCheckoutClicked = { TODO() }, onPurchaseTicketsClicked = { TODO() })
		}
	}

	override fun tryToAddFragmentOnTop(fragment: BaseChildFragment, animation: FragmentAnimation): Boolean {
		return super.tryToAddFragmentOnTop(fragment, animation)
	}

	override fun tryToReplaceSelfWithFragment(fragment: BaseChildFragment, animation: FragmentAnimation): Boolean {
		return super.tryToReplaceSelfWithFragment(fragment, animation)
	}

	companion object {

		fun createDirections(): NavDirections = TODO()
	}
}
