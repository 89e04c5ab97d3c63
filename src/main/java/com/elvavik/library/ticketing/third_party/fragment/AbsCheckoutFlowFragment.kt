/*
 * Base fragment for checkout screens that share one CheckoutFlowViewModel held in the view model
 * store of the ticketing graph's back stack entry rather than in the fragment's own store. The
 * view model is created through a factory that builds a new TicketingComponent and hands the
 * fragment's bundle data to the assisted injector factory. initLayout then subscribes to the view
 * model's navigation, toast and error URL streams, each tied to the view's lifetime.
 */
package com.elvavik.library.ticketing.third_party.fragment

import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.fragment.app.w_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.u0_2
import androidx.navigation.f_2

import com.elvavik.library.core.base.BaseKotlinChildBindingFragment
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData
import com.elvavik.library.core.util.e0_2
import com.elvavik.library.core.util.z0_2
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.third_party.di.createCheckoutComponent

import i2.b_2
import i2.c_2
import i2.d_2

import u0.a_2

abstract class AbsCheckoutFlowFragment<T : a_2> : BaseKotlinChildBindingFragment<T>(), c_2 {

    // The checkout view model is scoped to the ticketing nav graph
    private val backStackEntry by lazy {
        androidx.navigation.fragment.a_2.a(this).e(R.id.ticketing_nav_graph)
    }
    /**
     * Both lambdas read backStackEntry, so the store and the factory come from the same graph
     * entry.
     */
    protected val checkoutViewModel: CheckoutFlowViewModel by w_2.a(
        this,
        CheckoutFlowViewModel::class,
        { backStackEntry.viewModelStore },
        { createCheckoutViewModelFactory(backStackEntry) }
    )
    override val directionsNavigator: b_2 by com.elvavik.library.core.util.kotlin.f_2.b {
        d_2(this)
    }

    /**
     * Overrides must call super, or the subscriptions below are never made.
     */
    @CallSuper
    override fun initLayout(binding: T, savedInstanceState: Bundle?) {
        disposeOnDestroyView(
            com.elvavik.library.core.util.rx.c_2.j(checkoutViewModel.navigationObservable)
                .i0(directionsNavigator::d)
        )
        disposeOnDestroyView(
            com.elvavik.library.core.util.rx.c_2.j(checkoutViewModel.toastMessages)
                .i0 { message -> z0_2.a(message, requireContext()) }
        )
        disposeOnDestroyView(
            com.elvavik.library.core.util.rx.c_2.j(checkoutViewModel.openUrlForErrorObservable)
                .i0 { ticket ->
                    e0_2.e(baseActivity, ticket.url)
                    // Finishing the activity ends the whole checkout, not only this screen, once
                    // the ticket URL has been opened.
                    baseActivity.finish()
                }
        )
    }

    // Injector

    private fun createCheckoutViewModelFactory(
        backStackEntry: f_2
    ): u0_2.b_2 {
        return object : androidx.lifecycle.a_2(backStackEntry, backStackEntry.a()) {
            override fun <VM : r0_2> create(key: String, modelClass: Class<VM>, handle: n0_2): VM {
                // The arguments must hold a CheckoutFlowBundleData under this key; if it is
                // absent, !! throws at the moment the view model is first created.
                val param = requireArguments().getParcelable<CheckoutFlowBundleData>(
                    "ticket_flow_bundle_data"
                )!!
                // The injector factory returns CheckoutFlowViewModel while the signature demands
                // VM; the cast holds because CheckoutFlowViewModel is the class requested above.
                @Suppress("UNCHECKED_CAST")
                return createCheckoutComponent()
                    .checkoutFlowViewModelFactory
                    .create(
                        handle,
                        param.vendorName,
                        param.externalEventId,
                        param.vendorEventInfo,
                        param.bitTicketId,
                        param.ticket,
                        param.eventStub,
                    ) as VM
            }
        }
    }
}
