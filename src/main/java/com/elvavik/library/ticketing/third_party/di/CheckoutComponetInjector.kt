/*
 * Builds a fresh TicketingComponent for checkout screens, either from a checkout fragment, which
 * passes its host activity to k0_2.a, or from a BaseActivity directly; both take the config from
 * TicketingFeature.
 */
package com.elvavik.library.ticketing.third_party.di

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.di.k0_2
import com.elvavik.library.ticketing.TicketingFeature
import com.elvavik.library.ticketing.di.DaggerTicketingComponent
import com.elvavik.library.ticketing.di.TicketingComponent
import com.elvavik.library.ticketing.third_party.fragment.AbsCheckoutFlowFragment

/**
 * requireActivity throws when the fragment is not attached, so this only works while it is.
 */
fun AbsCheckoutFlowFragment<*>.createCheckoutComponent(): TicketingComponent {
    return DaggerTicketingComponent.factory().create(
        k0_2.a(requireActivity()),
        TicketingFeature.get().config,
    )
}

fun BaseActivity.createCheckoutComponent(): TicketingComponent {
    return DaggerTicketingComponent.factory().create(
        k0_2.a(this),
        TicketingFeature.get().config,
    )
}
