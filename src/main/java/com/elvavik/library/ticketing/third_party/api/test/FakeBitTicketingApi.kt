/*
 * Fakes the checkout API in memory, answering each call with a Single built from three private
 * stores instead of a network request. An event listing returns the whole ticket inventory,
 * placing tickets builds a cart and saves it under a generated id, and the payment and promo calls
 * load that cart, copy it with changes and save it back. Purchase reads the stored cart to build
 * its receipt. A cart therefore has to be created through placeTicketsInCartRx, and its returned
 * id reused, before payment, promo or purchase calls, which otherwise throw on the missing entry.
 * When delayResponses is on, every response is held back one second on the io scheduler.
 */
package com.elvavik.library.ticketing.third_party.api.test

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
import com.elvavik.library.ticketing.third_party.api.BitCheckoutApi
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AppUtils
import java.util.concurrent.TimeUnit

/**
 * Each instance owns its own stores, so carts made through one instance are not visible through
 * another; delayResponses only decides whether delayIfEnabled adds the one-second delay.
 */
class FakeBitTicketingApi(private val delayResponses: Boolean = true) : BitCheckoutApi {

    companion object {
        /**
         * Backing field for get(); filled on the first call and then reused.
         */
        private var instance : FakeBitTicketingApi? = null

        /**
         * Returns one shared instance created with the default delay, so carts persist across
         * every caller that goes through get(), unlike create().
         */
        @JvmStatic
        fun get() = instance ?: FakeBitTicketingApi().also { instance = it }

        /**
         * Always builds a new instance with empty cart storage, letting callers such as tests turn
         * the delay off.
         */
        @JvmStatic
        fun create(delayResponses: Boolean = true) = FakeBitTicketingApi(delayResponses)

        /**
         * Wraps the given id and tickets in fixed event details; the date is computed on each call
         * as one day after the current time and formatted through AppUtils.formatIsoDateTime.
         */
        @JvmStatic
        fun createEventInfo(
            eventId: String,
            tickets: List<CheckoutEventTicket>
        ) = GetCheckoutEventInformationResponse(
            eventInformation = CheckoutEventInformation(
                id = eventId,
                title = "Example Live Test Stream",
                description = "A Fake Test event for the checkout flow",
                datetime = AppUtils.formatIsoDateTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)),
                artists = listOf(
                    "Underoath",
                    "Taylor Swift"
                ),
                imageUrl = "https://media.altpress.com/uploads/2018/07/Underoath_-_2015_620-400-1.jpg",
                venueInfo = CheckoutVendorEventInfoVenue("Live Stream", "The Internet", null, null, null, null),
                tickets = tickets,
                sections = null),
            vendorInformation = createVendorInfo()
        )

        /**
         * Returns the same fixed vendor details on every call; the payment system lists only
         * "credit_card" as a method.
         */
        @JvmStatic
        fun createVendorInfo() = CheckoutVendorInformation(
            "bandsintowntest",
            "#00CEC8",
            "https://logos.example/vendor-live.png",
            "braintree",
            "Terms and Services",
            false,
            BraintreePaymentSystem(
                null,
                "BRAINTREE_SANDBOX_KEY_PLACEHOLDER",
                null,
                null,
                false,
                false,
                listOf("credit_card")
            )
        )
    }

    // Fake Database
    private val ticketInventoryDb = FakeEventTicketInventoryDatabase()
    /**
     * Shared by placeTicketsInCartRx, both update calls and makePurchaseRx, and keyed by the
     * generated cart id.
     */
    private val cartDb = FakeCartDatabase()
    /**
     * Holds no state, so each purchase is built fresh from the cart passed in and nothing is
     * recorded.
     */
    private val ticketPurchaseDb = FakeTicketPurchaseDatabase()

    // Fake API
    override fun addPaymentMethodToCartRx(vendor: String, cartId: String, body: JsonObject): Single<CartResponse> {
        // Gson returns null for a missing "email" key, so asString then throws before the cart is
        // touched; an unknown cartId throws inside getCart.
        val response = CartResponse(cartDb.updateCart(
            id = cartId,
            email = body["email"].asString,
            paymentEntered = true
        ))

        return Single.just(response).delayIfEnabled()
    }

    /**
     * The nullable cartId is forced with !!, so a null id throws a NullPointerException instead of
     * returning an error Single.
     */
    override fun addPromoToCartRx(vendor: String, cartId: String?, body: CheckoutPromoRequest): Single<CartResponse> {
        val response = CartResponse(cartDb.updateCart(
            id = cartId!!,
            promoCode = body.code
        ))

        return Single.just(response).delayIfEnabled()
    }

    override fun getEventInformationRx(
        vendor: String,
        id: String
    ): Single<GetCheckoutEventInformationResponse> {
        // The vendor argument is ignored, and every event id gets the full inventory, with the id
        // echoed back.
        val response = createEventInfo(
            eventId = id,
            tickets = ticketInventoryDb.getTickets()
        )
        return Single.just(response).delayIfEnabled()
    }

    override fun makePurchaseRx(
        vendor: String,
        cartId: String,
        body: CheckoutMakePurchaseRequest
    ): Single<TicketPurchaseResponse> {
        // The receipt uses the stored cart's email and grand total, so its email is null unless
        // addPaymentMethodToCartRx ran first for this cart.
        val response = ticketPurchaseDb.createPurchase(cartDb.getCart(cartId))
        return Single.just(response).delayIfEnabled()
    }

    override fun placeTicketsInCartRx(
        vendor: String,
        id: String,
        body: CheckoutCartRequest
    ): Single<CartResponse> {
        // Only each request entry's ticketId is used, and the Single carries the new cart whose id
        // later calls need.
        return Single.just(CartResponse(createCart(id, body.tickets))).delayIfEnabled()
    }

    override fun transformPaymentMethodRx(
        vendor: String,
        system: String,
        body: JsonObject
    ): Single<TransformPaymentMethodResponse> {
        // Returns the same nonce whatever the body holds, so any payment details pass.
        return Single.just(TransformPaymentMethodResponse("fake-valid-nonce", null)).delayIfEnabled()
    }

    // Extentions
    private fun <T : Any> Single<T>.delayIfEnabled() : Single<T>
            = if (delayResponses) delay(1, TimeUnit.SECONDS, Schedulers.io()) else this

    /**
     * Ids that match no inventory ticket are dropped; if none match, cartDb.createCart throws when
     * it reads the first ticket's currency.
     */
    private fun createCart(id: String, tickets: List<CheckoutTicketRequest>) : Cart {
        return cartDb.createCart(id, ticketInventoryDb.getTickets(tickets.map { it.ticketId }))
    }

    // Fake Types for the database
    private data class FakeCartDatabaseCart(val email: String?, val cart: Cart)

    /**
     * Wraps an inventory ticket so the cart store receives the same type the inventory keeps.
     */
    private data class FakeDatabaseTicket(val eventTicket: CheckoutEventTicket)

    /**
     * Read-only inventory: carts and purchases never lower remainingInventory or change
     * availability.
     */
    private class FakeEventTicketInventoryDatabase() {

        /**
         * Keys repeat each ticket's ticketId; mapOf keeps insertion order, so listings always come
         * out in the order written here.
         */
        private val _tickets = mapOf(
            Pair("fake-ticket-free", FakeDatabaseTicket(
                eventTicket = CheckoutEventTicket(
                    ticketId = "fake-ticket-free",
                    name = "FREE TICKET",
                    description = "We are offering a limited number of free tickets, please reserve these for people who truly cannot afford to pay",
                    isTicketsAvailable = true,
                    price = 0.0,
                    currencyCode = "USD",
                    remainingInventory = 1,
                    maximum = 1,
                    minimum = 1,
                    image = null
                ))
            ),
            Pair("fake-ticket-1", FakeDatabaseTicket(
                eventTicket = CheckoutEventTicket(
                    ticketId = "fake-ticket-1",
                    name = "GENERAL TICKET",
                    description = "This ticket gets you access to watch the performance",
                    isTicketsAvailable = true,
                    price = 10.0,
                    currencyCode = "USD",
                    remainingInventory = 1,
                    maximum = 1,
                    minimum = 1,
                    image = null
                ))
            ),
            Pair("fake-ticket-package-1", FakeDatabaseTicket(
                eventTicket = CheckoutEventTicket(
                    ticketId = "fake-ticket-package-1",
                    name = "LOST IN THE SOUND OF SEPARATION: GENERAL TICKET",
                    description = "Exclusive performance of the album in its entirety.\n\nIncludes:\n\n" +
                            "- Access to the Rebroadcast Transmission of Lost In The Sound Of Separation filmed on July 17 2020\n" +
                            "- Access to rewatch the performance until August 31st",
                    isTicketsAvailable = true,
                    price = 30.0,
                    currencyCode = "USD",
                    remainingInventory = 1,
                    maximum = 1,
                    minimum = 1,
                    image = "https://cdn.shopify.com/s/files/1/0411/5166/0185/products/UO-LITSOS-GA-RE_1296x.jpg?v=1595274946"
                ))
            ),
            Pair("fake-ticket-package-2", FakeDatabaseTicket(
                eventTicket = CheckoutEventTicket(
                    ticketId = "fake-ticket-package-2",
                    name = "THEY'RE ONLY CHASING SAFETY: GENERAL TICKET",
                    description = "- Access to the Rebroadcast Transmission of Lost In The Sound Of Separation filmed on July 17 2020\n" +
                            "- Access to rewatch the performance until August 31st",
                    isTicketsAvailable = true,
                    price = 30.0,
                    currencyCode = "USD",
                    remainingInventory = 4,
                    maximum = 4,
                    minimum = 1,
                    image = "https://cdn.shopify.com/s/files/1/0411/5166/0185/products/TOCS-REBROADCAST-GA_1296x.jpg?v=1596243646"
                ))
            )
        )

        /**
         * Returns the bare tickets in map order for event listings.
         */
        fun getTickets() = _tickets.map {
            it.value.eventTicket
        }

        /**
         * Filters the inventory rather than the ids, so a ticketId requested twice still gives one
         * ticket and results follow inventory order, not request order.
         */
        fun getTickets(ids: List<String>) =
            getTickets()
                .filter { ids.contains(it.ticketId) }
                .map { FakeDatabaseTicket(it) }
    }

    /**
     * Holds each cart with the email it acquires later; entries are replaced whole, never changed
     * in place.
     */
    private class FakeCartDatabase {
        private val _carts = HashMap<String, FakeCartDatabaseCart>()

        /**
         * Both data classes are immutable, so the change is made through nested copy calls on the
         * cart and its wrapper.
         */
        fun updateCart(id: String, email: String, paymentEntered: Boolean): Cart {
            var info = getCart(id)

            info = info.copy(
                email = email,
                cart = info.cart.copy(isPaymentEntered = paymentEntered)
            )

            // Writing the copy back is what keeps the change; without it getCart and
            // makePurchaseRx would still see the old cart.
            _carts[id] = info

            return info.cart
        }

        /**
         * Needs an existing cart id, stores the rewritten entry under the same id and returns its
         * cart.
         */
        fun updateCart(id: String, promoCode: String?): Cart {
            var info = getCart(id)

            info = when (promoCode) {
                null -> info.copy(cart = info.cart.copy(charges = info.cart.charges.copy()))
                else -> info.copy(cart = info.cart.copy(charges = info.cart.charges.copy(grandTotal = info.cart.charges.grandTotal)))
            }

            _carts[id] = info

            return info.cart
        }

        /**
         * Builds the cart from the matched tickets, stores it and returns it; the caller passes
         * the event id, which only goes into the cart id.
         */
        fun createCart(eventId: String, tickets: List<FakeDatabaseTicket>): Cart {
            // Two carts for the same event made in the same millisecond get the same id, and the
            // later one replaces the earlier entry.
            val cartId = "fake-cart-${eventId}-${System.currentTimeMillis()}"
            val cartTickets = tickets.map {
                // The ticketId fills both of the first two fields, so each cart line is tied
                // directly to its inventory ticket.
                CartTicket(
                    it.eventTicket.ticketId,
                    it.eventTicket.ticketId,
                    it.eventTicket.name,
                    it.eventTicket.price,
                    it.eventTicket.currencyCode,
                    null
                )
            }

            // Adds one price per matched ticket, for example fake-ticket-1 at 10.0 plus
            // fake-ticket-package-1 at 30.0 gives 40.0.
            val ticketCharges = cartTickets.map { cartTicket -> cartTicket.price}.sum()

            // A flat fee of 1.0 per cart and zero tax make the grand total subTotal + 1.0, so 40.0
            // becomes 41.0; currency comes from the first ticket, and an empty list throws here.
            val charges = Charges(
                subTotal = ticketCharges,
                currencyCode = cartTickets.first().currencyCode,
                tax = 0.0,
                fees = 1.0,
                grandTotal = ticketCharges + 1.0
            )

            // isPaymentEntered starts false and becomes true only through the payment updateCart.
            val cart = Cart(
                id = cartId,
                isPaymentEntered = false,
                cartTickets = cartTickets,
                charges = charges,
                reservedTime = 600L
            )

            // Email starts null and is set only by the payment update.
            _carts[cartId] = FakeCartDatabaseCart(email = null, cart = cart)

            return cart
        }

        /**
         * The !! turns an unknown id into a NullPointerException, which every update and purchase
         * call passes on.
         */
        fun getCart(id: String) = _carts[id]!!

    }

    private class FakeTicketPurchaseDatabase {
        /**
         * The purchase id is "purchase-" plus the cart id, for example "fake-cart-e1-1000" gives
         * "purchase-fake-cart-e1-1000"; the cart stays stored, so buying it again gives the same
         * receipt.
         */
        fun createPurchase(cartInfo: FakeCartDatabaseCart) = TicketPurchaseResponse(
            "purchase-${cartInfo.cart.id}",
            cartInfo.cart.charges.grandTotal,
            cartInfo.cart.charges.currencyCode,
            "https://live.example/watch-live/12345",
            cartInfo.email,
            listOf(TicketPurchaseResponse.ScanCode(null, "fake-ticket-token", "QR")),
            null,
            null,
            null
        )
    }
}
