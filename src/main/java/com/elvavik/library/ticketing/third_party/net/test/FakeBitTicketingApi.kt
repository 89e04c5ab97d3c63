/*
 * Stands in for the remote checkout service using canned in-memory data, and answers each checkout
 * call with a Single that by default emits after a one-second delay. Event details come from a
 * fixed ticket inventory. Placing tickets builds a cart and stores it in a map keyed by cart id;
 * later calls look that cart up to add an email or to turn it into a purchase response. The calls
 * must run in the order place tickets, add payment, purchase, all on one instance, because each
 * instance keeps its own maps. Vendor arguments are accepted but never read.
 */
package com.elvavik.library.ticketing.third_party.net.test

import com.elvavik.library.core.model.checkout.BraintreePaymentSystem
import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CartTicket
import com.elvavik.library.core.model.checkout.Charges
import com.elvavik.library.core.model.checkout.CheckoutCartRequest
import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.CheckoutMakePurchaseRequest
import com.elvavik.library.core.model.checkout.CheckoutPromoRequest
import com.elvavik.library.core.model.checkout.CheckoutTicketRequest
import com.elvavik.library.core.model.checkout.CheckoutVendorEventInfoVenue
import com.elvavik.library.core.model.checkout.CheckoutVendorInformation
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.core.util.DateUtil
import com.elvavik.library.core.util.rx.RxUtil
import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi
import com.google.gson.JsonObject
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * When delayResponses is false, every response Single emits as soon as it is subscribed, so tests
 * do not wait on a scheduler.
 */
class FakeBitTicketingApi(private val delayResponses: Boolean = true) : BitCheckoutApi {

    companion object {
        /**
         * Builds one shared instance with delays on the first time it is called and returns that
         * instance on every later call, so its carts live as long as that instance.
         */
        @JvmStatic
		fun get(): FakeBitTicketingApi {
            if (instance == null) {
                instance = FakeBitTicketingApi()
            }
            return instance!!
        }

        /**
         * Unlike get, each call returns a new instance with empty cart storage, so carts made
         * through one instance cannot be found through another.
         */
        @JvmStatic
		fun create(delayResponses: Boolean = true) = FakeBitTicketingApi(delayResponses)

        /**
         * Builds fixed vendor details with a fixed tokenization key, and credit card as the only
         * listed payment method.
         */
        @JvmStatic
		fun createVendorInfo(): CheckoutVendorInformation {
            return CheckoutVendorInformation(
                vendorSlug = "bandsintowntest",
                primaryColor = "#00CEC8",
                logoUrl = "https://vendor-logos.example/live.png",
                providerSlug = "braintree",
                termsOfServiceText = "Terms and Services",
                isHostFeesAbsorbed = false,
                paymentSystem = BraintreePaymentSystem(
                    null,
                    "YOUR_BRAINTREE_TOKENIZATION_KEY",
                    null,
                    null,
                    false,
                    false,
                    listOf("credit_card")
                )
            )
        }

        /**
         * Echoes eventId and the given tickets, which may be null, into fixed event text. The date
         * is formatted from the current time plus one day, so it differs from call to call.
         */
        @JvmStatic
		fun createEventInfo(eventId: String, tickets: List<CheckoutEventTicket>?): GetCheckoutEventInformationResponse {
            return GetCheckoutEventInformationResponse(
                bit = CheckoutEventInformation(
                    id = eventId,
                    title = "Example Live Test Stream",
                    description = "A Fake Test event for the checkout flow",
                    date = DateUtil.formatDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)),
                    artistNames = listOf(
                        "Underoath",
                        "Taylor Swift"
                    ),
                    imageUrl = "https://media.altpress.com/uploads/2018/07/Underoath_-_2015_620-400-1.jpg",
                    venue = CheckoutVendorEventInfoVenue(
                        name = "Live Stream",
                        city = "The Internet",
                        region = null,
                        country = null,
                        latitude = null,
                        longitude = null
                    ),
                    tickets = tickets,
                    articleUrl = null
                ),
                vendor = createVendorInfo()
            )
        }

        private var instance: FakeBitTicketingApi? = null
    }

    /**
     * Wraps an inventory ticket so the cart code reads ticket data through a single type.
     */
    private data class FakeDatabaseTicket(
        val eventTicket: CheckoutEventTicket
    )

    /**
     * Fixed inventory that nothing modifies, so every event id gets the same four tickets.
     */
    private class FakeEventTicketInventoryDatabase {
        /**
         * A linked map keeps insertion order, which sets the ticket order both in event info and
         * in any cart built from these tickets.
         */
        private val _tickets = linkedMapOf(
            "fake-ticket-free" to FakeDatabaseTicket(CheckoutEventTicket(
                ticketId = "fake-ticket-free",
                name = "FREE TICKET",
                description = "We are offering a limited number of free tickets, please reserve these for people who truly cannot afford to pay",
                requiresOrderModal = true,
                price = 0.0,
                currencyCode = "USD",
                quantityMin = 1,
                quantityMax = 1,
                imageUrl = null
            )),
            "fake-ticket-1" to FakeDatabaseTicket(CheckoutEventTicket(
                ticketId = "fake-ticket-1",
                name = "GENERAL TICKET",
                description = "This ticket gets you access to watch the performance",
                requiresOrderModal = true,
                price = 10.0,
                currencyCode = "USD",
                quantityMin = 1,
                quantityMax = 1,
                imageUrl = null
            )),
            "fake-ticket-package-1" to FakeDatabaseTicket(CheckoutEventTicket(
                ticketId = "fake-ticket-package-1",
                name = "LOST IN THE SOUND OF SEPARATION: GENERAL TICKET",
                description = "Exclusive performance of the album in its entirety.\n\nIncludes:\n\n- Access to the Rebroadcast Transmission of Lost In The Sound Of Separation filmed on July 17 2020\n- Access to rewatch the performance until August 31st",
                requiresOrderModal = true,
                price = 30.0,
                currencyCode = "USD",
                quantityMin = 1,
                quantityMax = 1,
                imageUrl = "https://cdn.shopify.com/s/files/1/0411/5166/0185/products/UO-LITSOS-GA-RE_1296x.jpg?v=1595274946"
            )),
            "fake-ticket-package-2" to FakeDatabaseTicket(CheckoutEventTicket(
                ticketId = "fake-ticket-package-2",
                name = "THEY'RE ONLY CHASING SAFETY: GENERAL TICKET",
                description = "- Access to the Rebroadcast Transmission of Lost In The Sound Of Separation filmed on July 17 2020\n- Access to rewatch the performance until August 31st",
                requiresOrderModal = true,
                price = 30.0,
                currencyCode = "USD",
                quantityMin = 4,
                quantityMax = 4,
                imageUrl = "https://cdn.shopify.com/s/files/1/0411/5166/0185/products/TOCS-REBROADCAST-GA_1296x.jpg?v=1596243646"
            ))
        )

        fun getTickets(): List<CheckoutEventTicket> {
            return _tickets.map { it.value.eventTicket }
        }

        /**
         * Filters the inventory, not the request, so the result follows inventory order, drops
         * unknown ids and lists a repeated id once. For example, ids ["fake-ticket-1", "nope",
         * "fake-ticket-1"] return only the general ticket.
         */
        fun getTickets(ids: List<String>): List<FakeDatabaseTicket> {
            return getTickets().filter { ids.contains(it.ticketId) }.map { FakeDatabaseTicket(it) }
        }
    }

    /**
     * Pairs a cart with the email given at the payment step; the email is null until that step
     * runs.
     */
    private data class FakeCartDatabaseCart(
        val email: String?,
        val cart: Cart
    )

    private class FakeCartDatabase {
        /**
         * Keyed by cart id; entries are never removed.
         */
        private val _carts = mutableMapOf<String, FakeCartDatabaseCart>()

        /**
         * Makes one cart line per ticket, whatever quantity was asked for. Throws
         * NoSuchElementException when tickets is empty, because the currency is read from the
         * first ticket.
         */
        fun createCart(eventId: String, tickets: List<FakeDatabaseTicket>): Cart {
            // The id joins the event id with the current millisecond, so two carts for the same
            // event made in the same millisecond share an id, and the second replaces the first in
            // the map. Charges add a flat 1.0 sales tax: tickets priced 10.0 and 30.0 give
            // totalTicketCharges 40.0 and grandTotal 41.0.
            val cart = Cart(
                id = "fake-cart-$eventId-${System.currentTimeMillis()}",
                paymentEntered = false,
                tickets = tickets.map { CartTicket(
                    it.eventTicket.ticketId,
                    it.eventTicket.ticketId,
                    it.eventTicket.name,
                    it.eventTicket.price,
                    it.eventTicket.currencyCode,
                    null
                ) },
                charges = Charges(
                    totalTicketCharges = tickets.map { it.eventTicket.price }.sum(),
                    currencyCode = tickets.first().eventTicket.currencyCode,
                    promoDiscount = 0.0,
                    salesTax = 1.0,
                    grandTotal = tickets.map { it.eventTicket.price }.sum() + 1.0
                ),
                expirationTime = 600
            )
            // Storing the cart here is what lets the later update and purchase calls find it by
            // id.
            _carts[cart.id] = FakeCartDatabaseCart(
                email = null,
                cart = cart
            )
            return cart
        }

        /**
         * Replaces the stored entry with copies carrying the new email and payment flag, then
         * returns the inner cart; tickets and charges carry over as they were.
         */
        fun updateCart(cartId: String, email: String, paymentEntered: Boolean): Cart {
            val cart = getCart(cartId)
            val newCart = cart.copy(
                cart = cart.cart.copy(
                    paymentEntered = paymentEntered
                ),
                email = email
            )
            _carts[cartId] = newCart
            return newCart.cart
        }

        /**
         * Each branch stores a fresh copy of the cart under the same id and returns the inner
         * cart.
         */
        fun updateCart(cartId: String, promoCode: String?): Cart {
            val cart = getCart(cartId)
            if (promoCode == null) {
                val newCart = cart.copy(
                    cart = cart.cart.copy(charges = cart.cart.charges.copy())
                )
                _carts[cartId] = newCart
                return newCart.cart
            }
            else {
                val newCart = cart.copy(
                    cart = cart.cart.copy(
                        charges = cart.cart.charges.copy(grandTotal = cart.cart.charges.grandTotal)
                    )
                )
                _carts[cartId] = newCart
                return newCart.cart
            }
        }

        /**
         * Throws NullPointerException for any id that no createCart call on this instance
         * produced, and both update paths and the purchase path pass that exception on to their
         * callers.
         */
        fun getCart(cartId: String): FakeCartDatabaseCart {
            return _carts[cartId]!!
        }
    }

    /**
     * Holds no state; each purchase is built fresh from the cart passed in.
     */
    private class FakeTicketPurchaseDatabase {
        /**
         * The charged amount and currency come from the cart's charges. The email is whatever the
         * payment step stored, or null if that step never ran. The confirmation id is the cart id
         * with a "purchase-" prefix, so buying the same cart twice repeats the id.
         */
        fun createPurchase(cartInfo: FakeCartDatabaseCart): TicketPurchaseResponse {
            return TicketPurchaseResponse(
                confirmationId = "purchase-${cartInfo.cart.id}",
                chargedAmount = cartInfo.cart.charges.grandTotal,
                currencyCode = cartInfo.cart.charges.currencyCode,
                ticketWebLink = "https://www.tickets.example/watch-live/12345",
                emailAddress = cartInfo.email,
                scanCodes = listOf(
                    TicketPurchaseResponse.ScanCode(
                        barcode = null,
                        token = "fake-ticket-token",
                        type = "QR"
                    )
                ),
                estimatedFeeAllocation = null,
                actualFeeAllocation = null,
                charges = null
            )
        }
    }

    /**
     * Created per instance, so all cart state belongs to this object.
     */
    private val ticketInventoryDb = FakeEventTicketInventoryDatabase()
    private val cartDb = FakeCartDatabase()
    private val ticketPurchaseDb = FakeTicketPurchaseDatabase()

    /**
     * Delays emission by one second on the scheduler from RxUtil.asyncScheduler, so subscribers
     * then receive results on that scheduler rather than on the subscribing thread.
     */
    private fun <T> delayIfEnabled(observable: Single<T>): Single<T> {
        if (delayResponses)
        {
            return observable.delay(1, TimeUnit.SECONDS, RxUtil.asyncScheduler())
        }
        else
        {
            return observable
        }
    }

    /**
     * Only the ticket id of each request is read.
     */
    private fun createCart(id: String, ticketIds: List<CheckoutTicketRequest>): Cart {
        val tickets = ticketInventoryDb.getTickets(ticketIds.map { it.ticketId })
        return cartDb.createCart(id, tickets)
    }

    /**
     * Single.just takes a value that is already built. Here and in every method below, the
     * response is therefore computed when the method is called, before any subscription or delay,
     * and an exception leaves the method directly instead of arriving as an error in the Single.
     */
    override fun getEventInformationRx(vendor: String, id: String): Single<GetCheckoutEventInformationResponse> {
        return delayIfEnabled(Single.just(createEventInfo(id, ticketInventoryDb.getTickets())))
    }

    /**
     * Creates and stores a new cart on every call, even for the same event and tickets. An empty
     * or fully unknown ticket list throws from the cart builder.
     */
    override fun placeTicketsInCartRx(vendor: String, id: String, body: CheckoutCartRequest): Single<CartResponse> {
        return delayIfEnabled(Single.just(CartResponse(createCart(id, body.tickets))))
    }

    override fun addPaymentMethodToCartRx(vendor: String, cartId: String, body: JsonObject): Single<CartResponse> {
        // Reads only the "email" field of the body; if the field is missing, get returns null and
        // asString on it throws.
        val email = body["email"].asString
        // Always marks the payment as entered.
        return delayIfEnabled(Single.just(CartResponse(cartDb.updateCart(cartId, email, true))))
    }

    override fun addPromoToCartRx(vendor: String, cartId: String, body: CheckoutPromoRequest): Single<CartResponse> {
        // body.code may be null, which takes the no-promo branch of the update.
        return delayIfEnabled(Single.just(CartResponse(cartDb.updateCart(cartId, body.code))))
    }

    /**
     * Ignores system and body and returns the same fixed nonce every time.
     */
    override fun transformPaymentMethodRx(vendor: String, system: String, body: JsonObject): Single<TransformPaymentMethodResponse> {
        return delayIfEnabled(Single.just(
            TransformPaymentMethodResponse("fake-valid-nonce", null)
        ))
    }

    override fun makePurchaseRx(vendor: String, cartId: String, body: CheckoutMakePurchaseRequest): Single<TicketPurchaseResponse> {
        // Reads the stored cart as it stands, so a cart that went straight from placement to
        // purchase yields a response with a null email.
        return delayIfEnabled(Single.just(ticketPurchaseDb.createPurchase(cartDb.getCart(cartId))))
    }

}
