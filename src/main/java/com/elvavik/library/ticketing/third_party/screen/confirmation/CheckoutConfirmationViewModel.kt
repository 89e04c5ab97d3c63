/*
 * Drives the third-party checkout confirmation screen. The cart total decides the payment system
 * once, at construction, and the initial state is built from it, the cart and the email from
 * preferences.p0(). The add-payment-method request reuses that payment system and email.
 */
package com.elvavik.library.ticketing.third_party.screen.confirmation

import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData
import com.elvavik.library.core.model.checkout.TicketingAddPaymentMethodRequest
import com.elvavik.library.core.preference.s_2
import com.elvavik.library.core.util.viewmodel.c_2
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod
import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi
import com.elvavik.library.ticketing.third_party.net.BitTicketingApiHelper
import com.google.gson.o_2

import io.reactivex.u_2

import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.flow.k0_2
import kotlinx.coroutines.flow.m0_2
import kotlinx.coroutines.flow.v_2

class CheckoutConfirmationViewModel(
    val checkoutBundle: CheckoutFlowBundleData,
    val cart: Cart,
    private val checkoutApi: BitCheckoutApi,
    private val preferences: s_2
): c_2() {
    /**
     * An exact 0.0 total forces "free" whatever the vendor uses. A total of 12.5 keeps the
     * vendor's paymentSystem instead.
     */
    private val paymentSystem = when {
        cart.charges.grandTotal == 0.0 -> "free"
        else -> checkoutBundle.vendorEventInfo.vendorInformation.paymentSystem
    }


    /**
     * Payment entry is enabled exactly when paymentSystem is not "free". No payment method is
     * selected at start.
     */
    private val _state: v_2<CheckoutConfirmationState> = m0_2.a(
        CheckoutConfirmationState(
            cart = cart,
            deliveryEmail = preferences.p0(),
            isPaymentEntryEnabled = paymentSystem != "free",
            selectedPaymentMethod = null,
            paymentMethod = null
        )
    )

    val state: k0_2<CheckoutConfirmationState> = h_2.b(_state)

    fun onPaymentMethodSelected(vendorPaymentMethod: VendorPaymentMethod) {

    }

    /**
     * Returns early when the current state has no delivery email or no payment method.
     */
    fun checkout() {
        val cart = _state.value
        val email = cart.deliveryEmail ?: return
        val paymentMethod = cart.paymentMethod ?: return

    }

    /**
     * The request is serialized with toJson and posted under the bundle's vendorName and the id of
     * the constructor's cart. The id is not read from the state.
     */
    private fun getAddPaymentMethodToCardObservable(
        cardPaymentMethod: VendorPaymentMethod,
        bitTicketingHelper: BitTicketingApiHelper,
        paymentObject: o_2
    ): u_2<CartResponse> {
        com.elvavik.library.core.util.m0_2.c(TAG ,"Adding payment method to cart")

        val addPaymentMethodRequest = TicketingAddPaymentMethodRequest(
            paymentSystem,
            checkoutBundle.externalEventId,
            paymentObject,
            preferences.p0(),
            cardPaymentMethod.zipCode,
            cardPaymentMethod.firstName,
            cardPaymentMethod.lastName
        )

        return bitTicketingHelper.api.addPaymentMethodToCartRx(checkoutBundle.vendorName, cart.id, addPaymentMethodRequest.toJson())
    }

    interface InjectorFactory {
        fun create(checkoutBundle: CheckoutFlowBundleData, cart: Cart): CheckoutConfirmationViewModel
    }

    companion object {
        /**
         * Simple class name, used as the log tag.
         */
        private val TAG = CheckoutConfirmationViewModel::class.java.simpleName
    }
}
