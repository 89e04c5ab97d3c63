/*
 * Holds relays for the Ticketmaster final confirmation step. It exposes the delivery-method and
 * receipt relays as plain Observables, so callers can subscribe but cannot push values.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import android.app.Application

import unnamed.BaseAndroidViewModel
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt
import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.core.Observable

class TicketmasterPurchaseFlowFinalConfirmationViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * PublishRelay keeps nothing for late subscribers, and it never sends a completion or error.
     */
    private val paymentMethodRelay = PublishRelay.create<PaymentMethod>()
    private val deliveryMethodRelay = PublishRelay.create<TicketmasterDeliveryCartItem>()
    private val receiptAvailableRelay = PublishRelay.create<TicketmasterPurchaseReceipt>()

    fun onDeliveryMethodChanged(): Observable<TicketmasterDeliveryCartItem> = deliveryMethodRelay

    fun onReceiptAvailible() : Observable<TicketmasterPurchaseReceipt> = receiptAvailableRelay
}
