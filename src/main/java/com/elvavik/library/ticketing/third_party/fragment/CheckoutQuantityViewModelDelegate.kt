/*
 * Keeps the checkout ticket count in a SavedStateHandle entry and holds it between the event's
 * minimum and maximum. Each step of one goes through changeQuantity, which either stores the new
 * count or posts a toast naming the broken limit.
 */
package com.elvavik.library.ticketing.third_party.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.ticketing.R
import com.jakewharton.rxrelay2.d_2

internal class CheckoutQuantityViewModelDelegate(
    savedState: SavedStateHandle,
    eventInformation: CheckoutEventInformation,
    private val toastRelay: d_2<ToastMessage>
) {

    private val max = eventInformation.findMaxTicketQuantity() ?: 0
    private val min = eventInformation.findMinTicketQuantity() ?: 0

    // Starts at 2, kept within the allowed range
    private val relay = savedState.getLiveData("quantity", maxOf(min, minOf(max, 2)))

    fun increase() = changeQuantity(relay.value?.plus(1) ?: 1)

    fun decrease() = changeQuantity(relay.value?.minus(1) ?: -1)

    val value: LiveData<Int>
        get() = relay

    private fun changeQuantity(quantity: Int): Boolean {
        // Zero is refused without a toast, even when min is 0, so stepping never lands on 0.
        if (quantity == 0) return false

        if (quantity < min) {
            toastRelay.accept(ToastMessage.create(R.string.quantity_under_minimum, min.toString()))
            return false
        }

        if (quantity > max) {
            toastRelay.accept(ToastMessage.create(R.string.quantity_exceeded_maximum, max.toString()))
            return false
        }

        relay.setValue(quantity)

        return true
    }
}
