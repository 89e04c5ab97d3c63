/*
 * Turns a vendor's payment system into the token source that obtains a Ticketmaster payment token.
 * Braintree systems get a source built on the checkout API with options derived from the system,
 * and wallet systems get one built on the wallet API, their flow attributes channel and app
 * preferences. The when has no else branch, so it must cover every TmPaymentSystem subtype to
 * compile.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.braintree.BraintreeOptions
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmBraintreePaymentSystem
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmPaymentSystem
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmWalletPaymentSystem
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterApi
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterCheckoutApi
import com.elvavik.library.ticketing.ticketmaster.util.BraintreeTicketmasterPaymentTokenSource
import com.elvavik.library.ticketing.ticketmaster.util.WalletTicketmasterPaymentTokenSource
import unnamed.PaymentSourceProvider

/**
 * preferences defaults to the app-wide AppPreferences instance, so callers pass it only to
 * substitute another one.
 */
class TicketmasterPaymentSourceProvider(
    private val ticketmasterWalletApi: TicketmasterApi,
    private val ticketmasterCheckoutApi: TicketmasterCheckoutApi,
    private val preferences: AppPreferences = AppPreferences.getInstance()
) : PaymentSourceProvider<TmPaymentSystem, TicketmasterPaymentTokenSource> {

    override fun get(paymentSystem: TmPaymentSystem): TicketmasterPaymentTokenSource =
        when (paymentSystem) {
            is TmBraintreePaymentSystem ->
                BraintreeTicketmasterPaymentTokenSource(
                    options = paymentSystem.toBraintreeOptions(),
                    apiHelper = ticketmasterCheckoutApi
                )
            is TmWalletPaymentSystem ->
                WalletTicketmasterPaymentTokenSource(
                    flowAttributesChannel = paymentSystem.flowAttributesChannel,
                    ticketmasterApi = ticketmasterWalletApi,
                    preference = preferences
                )
        }

    /**
     * Throws NullPointerException when authorization is null. Google Pay is on only when
     * supportedMethods contains "google_pay", so a null list gives false, and a null
     * threeDSecureEnabled also becomes false.
     */
    private fun TmBraintreePaymentSystem.toBraintreeOptions() =
        BraintreeOptions(
            authorization = authorization!!,
            fraudMerchantId = fraudMerchantId,
            googlePayEnabled = supportedMethods?.contains("google_pay") ?: false,
            threeDSecureEnabled = threeDSecureEnabled ?: false
        )
}
