package com.elvavik.library.ticketing.ticketmaster.activity

import android.app.Application

import com.elvavik.library.core.util.viewmodel.d_2
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt
import com.jakewharton.rxrelay2.c_2

import io.reactivex.n_2

/**
 * The relays are private and only exposed as observables, so callers can listen but cannot emit.
 */
class TicketmasterPurchaseFlowFinalConfirmationViewModel(application: Application) : d_2(application) {

    private val paymentMethodRelay = c_2.D0<PaymentMethod>()
    private val deliveryMethodRelay = c_2.D0<TicketmasterDeliveryCartItem>()
    private val receiptAvailableRelay = c_2.D0<TicketmasterPurchaseReceipt>()

    fun onDeliveryMethodChanged(): n_2<TicketmasterDeliveryCartItem> = deliveryMethodRelay

    fun onReceiptAvailible() : n_2<TicketmasterPurchaseReceipt> = receiptAvailableRelay
}
