/*
 * Immutable snapshot of the checkout confirmation screen, holding the cart, delivery email,
 * payment-entry flag and any chosen payment method.
 */
package com.elvavik.library.ticketing.third_party.screen.confirmation

import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod

data class CheckoutConfirmationState(
    val cart: Cart,
    val deliveryEmail: String?,
    val isPaymentEntryEnabled: Boolean,
    val selectedPaymentMethod: String?,
    val paymentMethod: VendorPaymentMethod?
)
