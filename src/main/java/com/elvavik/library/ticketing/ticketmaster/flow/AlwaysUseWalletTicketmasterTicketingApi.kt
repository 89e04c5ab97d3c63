/*
 * Wraps RealTicketmasterTicketingApi and delegates every call to it, but rewrites event
 * information so that each vendor appears to use the Ticketmaster wallet payment system. Token
 * sources and purchase flows pass through unchanged; only vendor information read through this
 * checkoutApi carries the wallet settings.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmGetEventInformationResponse
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmWalletPaymentSystem
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterCheckoutApi
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class AlwaysUseWalletTicketmasterTicketingApi(
    private val ticketingApi: RealTicketmasterTicketingApi
): TicketmasterTicketingApi {
    override fun createPaymentTokenSource(
        vendor: TmVendorInformation,
        isResale: Boolean
    ): TicketmasterPaymentTokenSource? {
        return ticketingApi.createPaymentTokenSource(vendor, isResale)
    }

    override fun createPurchaseFlow(vendor: TmVendorInformation): TicketmasterPurchaseFlowApi {
        return ticketingApi.createPurchaseFlow(vendor)
    }

    /**
     * The getter builds a new anonymous wrapper on each access, and each call reads
     * ticketingApi.checkoutApi again.
     */
    override val checkoutApi: TicketmasterCheckoutApi
        get() = object : TicketmasterCheckoutApi {
            override fun getEventInformation(id: String?): Single<TmGetEventInformationResponse> {
                // Forces the vendor to use the Ticketmaster wallet payment flow
                return ticketingApi.checkoutApi.getEventInformation(id).map {
                    // Only the payment fields change: Braintree is cleared, a fixed wallet system
                    // is set, and the resale payment system is set only when options is non-null;
                    // all other vendor fields are kept.
                    it.copy(vendorInformation = it.vendorInformation.copy(
                        _paymentSystem = "ticketmaster_wallet",
                        braintreePaymentSystem = null,
                        walletPaymentSystem = TmWalletPaymentSystem("external.ecommerce.consumer.dc.ticketmaster.us"),
                        options = it.vendorInformation.options?.copy(
                            resalePaymentSystem = "ticketmaster_wallet",
                        )
                    ))
                }
            }

            override fun transformBraintreePaymentMethod(body: JsonObject?): Single<TransformPaymentMethodResponse> {
                return ticketingApi.checkoutApi.transformBraintreePaymentMethod(body)
            }
        }
}
