/*
 * Entry point for Ticketmaster ticketing: a checkout API, plus per-vendor factories for a purchase
 * flow and an optional payment token source.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterCheckoutApi

interface TicketmasterTicketingApi {

    val checkoutApi: TicketmasterCheckoutApi
    fun createPurchaseFlow(vendor: TmVendorInformation) : TicketmasterPurchaseFlowApi

    /**
     * Null means no token source fits this vendor and resale flag.
     */
    fun createPaymentTokenSource(vendor: TmVendorInformation, isResale: Boolean) : TicketmasterPaymentTokenSource?
}
