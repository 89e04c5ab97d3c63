/*
 * Describes the server calls of one Ticketmaster purchase, each keyed by TicketmasterIds: finding
 * tickets and sections, creating a cart, attaching payment and shipping, completing the purchase,
 * plus view tracking and captcha support. Calls returning Single or Completable do no work until
 * subscribed. Calls that change the cart return the updated TicketmasterCart, while the two
 * deletions return a raw JsonObject.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.ticketing.ticketmaster.model.CaptchaResponse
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
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface TicketmasterPurchaseFlowApi {
    fun getTickets(request: TopPicksRequest): Single<TopPicksResponse>
    fun getEventTicketSections(ticketmasterIds: TicketmasterIds): Single<TicketmasterOffers>
    /**
     * captchaToken is nullable, so a cart can be requested without passing one.
     */
    fun createCart(ticketmasterIds: TicketmasterIds, ticketRequest: TicketRequest, captchaToken: String?): Single<TicketmasterCart>
    fun deleteCart(ticketmasterIds: TicketmasterIds, cartId: String): Single<JsonObject>
    /**
     * No cartId argument is taken here, unlike deletePaymentMethod, which needs both the cartId
     * and a numeric paymentId.
     */
    fun updatePaymentMethod(ticketmasterIds: TicketmasterIds, paymentRequest: TicketmasterPaymentRequest): Single<TicketmasterCart>
    fun deletePaymentMethod(ticketmasterIds: TicketmasterIds, cartId: String, paymentId: Int): Single<JsonObject>
    /**
     * region is nullable, so shipping options can be requested without one.
     */
    fun getShippingOptions(ticketmasterIds: TicketmasterIds, cartId: String, region: String?): Single<TicketmasterShippingOptionsResponse>
    fun updateShippingMethod(ticketmasterIds: TicketmasterIds, cartId: String, shippingId: String): Single<TicketmasterCart>
    fun completePurchase(ticketmasterIds: TicketmasterIds, purchaseRequest: TicketmasterCompletePurchaseRequest): Single<TicketmasterPurchaseReceipt>

    //Tracking
    fun trackTicketView(ticketmasterIds: TicketmasterIds, tracking: TicketmasterTracking) : Completable

    /**
     * Returns a plain String, unlike the other calls, which return Single.
     */
    fun getCaptchaUrl(ticketmasterIds: TicketmasterIds) : String

    /**
     * Unlike getCaptchaUrl, this fetches a CaptchaResponse asynchronously and does nothing until
     * subscribed.
     */
    fun getCaptchaRequirements(ticketmasterIds: TicketmasterIds): Single<CaptchaResponse>
}
