/*
 * Builds a fresh TicketingComponent for a PastPurchaseActivity from k0_2.a(this) and the config
 * held by TicketingFeature; each call yields a new component with no state shared with earlier
 * ones.
 */
package com.elvavik.library.ticketing.purchase.di

import com.elvavik.library.core.di.k0_2
import com.elvavik.library.ticketing.TicketingFeature
import com.elvavik.library.ticketing.di.DaggerTicketingComponent
import com.elvavik.library.ticketing.di.TicketingComponent
import com.elvavik.library.ticketing.purchase.PastPurchaseActivity

fun PastPurchaseActivity.createPurchasesComponent(): TicketingComponent {
    return DaggerTicketingComponent.factory().create(
        k0_2.a(this),
        TicketingFeature.get().config,
    )
}
