package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCompletePurchaseRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterShippingOptionsResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksRequest
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksResponse
import com.google.gson.JsonObject
import ds.b_2
import ds.y_2

/**
 * Every call in one purchase is keyed by TicketmasterIds. The later cart calls take a cartId, so
 * createCart has to succeed before them.
 */
interface TicketmasterPurchaseFlowApi {
    fun getTickets(request: TopPicksRequest): y_2<TopPicksResponse>
    fun getEventTicketSections(ticketmasterIds: TicketmasterIds): y_2<TicketmasterOffers>
    /**
     * The captchaToken is sent with the cart request. getCaptchaUrl gives the captcha page for the
     * same ids.
     */
    fun createCart(ticketmasterIds: TicketmasterIds, ticketRequest: TicketRequest, captchaToken: String): y_2<TicketmasterCart>
    fun deleteCart(ticketmasterIds: TicketmasterIds, cartId: String): y_2<JsonObject>
    fun updatePaymentMethod(ticketmasterIds: TicketmasterIds, paymentRequest: TicketmasterPaymentRequest): y_2<TicketmasterCart>
    /**
     * paymentId is an Int, while cartId and shippingId are Strings.
     */
    fun deletePaymentMethod(ticketmasterIds: TicketmasterIds, cartId: String, paymentId: Int): y_2<JsonObject>
    fun getShippingOptions(ticketmasterIds: TicketmasterIds, cartId: String, region: String): y_2<TicketmasterShippingOptionsResponse>
    fun updateShippingMethod(ticketmasterIds: TicketmasterIds, cartId: String, shippingId: String): y_2<TicketmasterCart>
    fun completePurchase(ticketmasterIds: TicketmasterIds, purchaseRequest: TicketmasterCompletePurchaseRequest): y_2<TicketmasterPurchaseReceipt>

    //Tracking
    fun trackTicketView(ticketmasterIds: TicketmasterIds, tracking: TicketmasterTracking) : b_2

    /**
     * Returns a plain String, unlike the other calls, which return y_2.
     */
    fun getCaptchaUrl(ticketmasterIds: TicketmasterIds) : String
}
