package com.elvavik.library.subscription.screen.receipt

import androidx.lifecycle.ViewModel
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.SubscriptionPurchase

/**
 * The receipt screen: the purchase that the server recorded and the event it was bought from.
 */
class SubscriptionReceiptViewModel(
    val subscriptionPurchase: SubscriptionPurchase,
    val eventStub: EventStub?
) : ViewModel() {

    fun interface Factory {
        fun create(subscriptionPurchase: SubscriptionPurchase, eventStub: EventStub?): SubscriptionReceiptViewModel
    }
}
