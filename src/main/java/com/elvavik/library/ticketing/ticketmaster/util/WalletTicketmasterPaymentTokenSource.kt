/*
 * Fetches a wallet token from the vendor's payment host for a saved payment method and wraps it in
 * a WALLET payment request. The token request is built from the method, email, resale flag and the
 * channel given to the constructor.
 */
package com.elvavik.library.ticketing.ticketmaster.util

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.extensions.toPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.extensions.toWalletTokenRequest
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPaymentTokenSource
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequestType
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletTokenRequest
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterApi

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single


class WalletTicketmasterPaymentTokenSource(
    private val flowAttributesChannel: String?,
    private val ticketmasterApi: TicketmasterApi,
    private val preference: AppPreferences = AppPreferences.getInstance()
) : TicketmasterPaymentTokenSource {

    override fun fetchPaymentToken(
        activity: BaseActivity,
        paymentMethod: PaymentMethod,
        purchaseEmail: String,
        cart: TicketmasterCart,
        resale: Boolean,
        scheduler: Scheduler
    ): Single<TicketmasterPaymentRequest> {
        // Built synchronously when fetchPaymentToken is called, before anything subscribes.
        val request: TicketmasterWalletTokenRequest =
            paymentMethod.toWalletTokenRequest(purchaseEmail, resale, flowAttributesChannel)
        // subscribeOn places the network call on the given scheduler, and map then runs where the
        // response is delivered.
        return ticketmasterApi.getTicketmasterWalletTokenRx(request)
            .map { ticketmasterWalletResponse ->
                paymentMethod.toPaymentRequest(
                    paymentToken = ticketmasterWalletResponse.walletToken!!,
                    paymentType = TicketmasterPaymentRequestType.WALLET,
                    email = purchaseEmail,
                    cart = cart
                )
            }
            .subscribeOn(scheduler)
    }
}
