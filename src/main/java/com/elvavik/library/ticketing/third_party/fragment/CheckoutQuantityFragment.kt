/*
 * Lets the user pick how many tickets to look for, as one step of the checkout flow. The plus and
 * minus views call the shared checkout view model's quantity delegate, which checks and stores the
 * count. The label is redrawn from that delegate's LiveData, and the find-tickets button hands
 * control to the view model.
 */
package com.elvavik.library.ticketing.third_party.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.NavDirections

import com.elvavik.library.ticketing.databinding.TicketingRFragmentCheckoutQuantityBinding

class CheckoutQuantityFragment : AbsCheckoutFlowFragment<TicketingRFragmentCheckoutQuantityBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = TicketingRFragmentCheckoutQuantityBinding.inflate(inflater, container, false)

    override fun getToolbarTitle(): String? = null

    override fun getScreenName() = "Third Party Ticketing - Quantity Screen"

    override fun initLayout(binding: TicketingRFragmentCheckoutQuantityBinding, savedInstanceState: Bundle?) {
        super.initLayout(binding, savedInstanceState)

        binding.moreView.setOnClickListener { checkoutViewModel.quantity.increase() }
        binding.lessView.setOnClickListener { checkoutViewModel.quantity.decrease() }
        binding.findTicketsButton.setOnClickListener { checkoutViewModel.onFindTicketsClicked() }

        // Observed with the view lifecycle, so the label shows the current count as soon as it is
        // observed and stops updating once the view is destroyed.
        checkoutViewModel.quantity.value.observe(viewLifecycleOwner) {
            viewBinding?.quantityLabel?.text = it.toString()
        }
    }

    companion object {
        fun createDirections(): NavDirections = throw NotImplementedError()

        private val TAG = CheckoutQuantityFragment::class.java.simpleName
    }
}
