package com.elvavik.library.ticketing.ticketmaster.util

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.Preference
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.extensions.toPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.extensions.toWalletTokenRequest
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPaymentTokenSource
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequestType
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletTokenRequest
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterApi

import ds.x_2
import ds.y_2

import gs.o_2

/**
 * Gets a wallet token from the payment host and wraps it in a WALLET payment request for the cart.
 */
class WalletTicketmasterPaymentTokenSource(
    private val flowAttributesChannel: String?,
    private val ticketmasterApi: TicketmasterApi,
    private val preference: Preference = Preference.getInstance()
) : TicketmasterPaymentTokenSource {

    override fun fetchPaymentToken(
        activity: BaseActivity,
        paymentMethod: PaymentMethod,
        purchaseEmail: String,
        cart: TicketmasterCart,
        resale: Boolean,
        scheduler: x_2
    ): y_2<TicketmasterPaymentRequest> {
        // resale and the flow channel are used only in the token request, not in the final payment
        // request.
        val request: TicketmasterWalletTokenRequest =
            paymentMethod.toWalletTokenRequest(purchaseEmail, resale, flowAttributesChannel)
        // A response without walletToken throws NullPointerException when the payment request is
        // built.
        return ticketmasterApi.getTicketmasterWalletTokenRx(request)
            .y(
                o_2 { ticketmasterWalletResponse ->
                    paymentMethod.toPaymentRequest(
                        walletToken = ticketmasterWalletResponse.walletToken!!,
                        paymentRequestType = TicketmasterPaymentRequestType.WALLET,
                        email = purchaseEmail,
                        cart = cart
                    )
                }
            )
            .z(scheduler)
    }
}
