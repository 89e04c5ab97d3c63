/*
 * Hosts the payment method entry screen as a checkout-flow fragment built on a view binding rather
 * than a bare ComposeView. inflateBinding supplies the layout, and initLayout puts the screen's
 * composable into the binding's composeView after the base setup. The toolbar title comes from a
 * string resource, and other screens reach this destination through the companion's action-only
 * direction.
 */
package com.elvavik.library.ticketing.third_party.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elvavik.library.core.animation.FragmentAnimation
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.databinding.TicketingRFragmentCheckoutComposeBinding

/**
 * Composable lambda that renders nothing.
 */
internal val checkoutCreatePaymentMethodContent: @Composable () -> Unit = { }

class CheckoutCreatePaymentMethodFragment : AbsCheckoutFlowFragment<TicketingRFragmentCheckoutComposeBinding>() {

	override fun getScreenName(): String = "Third Party Ticketing - Create Payment Method Screen"

	override fun getToolbarTitle(): String = getString(R.string.enter_payment_method)

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TicketingRFragmentCheckoutComposeBinding {
		// attachToParent is false because the fragment machinery adds the returned root view to
		// the container itself; attaching here as well would fail with a child that already has a
		// parent.
		return TicketingRFragmentCheckoutComposeBinding.inflate(inflater, container, false)
	}

	override fun initLayout(binding: TicketingRFragmentCheckoutComposeBinding, savedInstanceState: Bundle?) {
		// The base initLayout runs first, so its setup of the shared layout is done before this
		// screen's content is set.
		super.initLayout(binding, savedInstanceState)

		binding.composeView.setContent { CheckoutCreatePaymentMethodScreen() }
	}

	override fun tryToAddFragmentOnTop(fragment: BaseChildFragment, animation: FragmentAnimation) = super.tryToAddFragmentOnTop(fragment, animation)

	override fun tryToReplaceSelfWithFragment(fragment: BaseChildFragment, animation: FragmentAnimation) = super.tryToReplaceSelfWithFragment(fragment, animation)

	companion object {
		private val TAG = CheckoutCreatePaymentMethodFragment::class.java.simpleName

		// The direction has no arguments, so whatever this screen needs must come from outside the
		// navigation call.
		fun createDirections(): NavDirections = ActionOnlyNavDirections(R.id.checkoutCreatePaymentMethodFragment)
	}
}
