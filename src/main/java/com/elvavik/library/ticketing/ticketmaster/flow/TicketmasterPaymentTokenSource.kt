/*
 * Declares the single step that turns a chosen payment method, purchase email and cart into a
 * Ticketmaster payment request, delivered as an Rx Single on the scheduler the caller passes.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

interface TicketmasterPaymentTokenSource {
    fun fetchPaymentToken(activity: BaseActivity, paymentMethod: PaymentMethod, purchaseEmail: String, cart: TicketmasterCart, resale: Boolean, scheduler: Scheduler): Single<TicketmasterPaymentRequest>
}
