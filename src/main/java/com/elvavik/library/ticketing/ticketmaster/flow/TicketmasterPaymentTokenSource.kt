package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import ds.x_2
import ds.y_2

/**
 * Each implementation turns a cart and chosen payment method into a TicketmasterPaymentRequest,
 * either through Braintree or through the Ticketmaster wallet.
 */
interface TicketmasterPaymentTokenSource {
    fun fetchPaymentToken(activity: BaseActivity, paymentMethod: PaymentMethod, purchaseEmail: String, cart: TicketmasterCart, resale: Boolean, scheduler: x_2): y_2<TicketmasterPaymentRequest>
}
