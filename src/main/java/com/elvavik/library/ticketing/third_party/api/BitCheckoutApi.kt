/*
 * Declares the Retrofit interface for a vendor-scoped ticket checkout: reading event details,
 * placing tickets in a cart, attaching a payment method and promos to that cart, purchasing it,
 * and transforming payment data for a payment system. Every method returns an RxJava Single that
 * emits one converted response body or an error. Event calls are keyed by an event id, and cart
 * calls by a cart_id path value.
 */
package com.elvavik.library.ticketing.third_party.api

import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CheckoutCartRequest
import com.elvavik.library.core.model.checkout.CheckoutMakePurchaseRequest
import com.elvavik.library.core.model.checkout.CheckoutPromoRequest
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BitCheckoutApi {

    @GET("vendor/{vendor}/events/{id}")
    fun getEventInformationRx(@Path("vendor") vendor: String, @Path("id") id: String): Single<GetCheckoutEventInformationResponse>

    /**
     * Creates a cart for the event from the requested tickets.
     */
    @POST("vendor/{vendor}/events/{id}/cart")
    fun placeTicketsInCartRx(@Path("vendor") vendor: String, @Path("id") id: String, @Body body: CheckoutCartRequest): Single<CartResponse>

    /**
     * Sends the payment method as a raw JsonObject, so its shape is not checked by a typed request
     * class.
     */
    @PATCH("vendor/{vendor}/cart/{cart_id}/payment")
    fun addPaymentMethodToCartRx(@Path("vendor") vendor: String, @Path("cart_id") cartId: String, @Body body: JsonObject): Single<CartResponse>

    /**
     * Uses PUT rather than PATCH, unlike the other cart updates, and yields a purchase result
     * instead of a CartResponse.
     */
    @PUT("vendor/{vendor}/cart/{cart_id}/purchase")
    fun makePurchaseRx(@Path("vendor") vendor: String, @Path("cart_id") cartId: String, @Body body: CheckoutMakePurchaseRequest): Single<TicketPurchaseResponse>

    @PATCH("vendor/{vendor}/cart/{cart_id}/promos")
    fun addPromoToCartRx(@Path("vendor") vendor: String, @Path("cart_id") cartId: String?, @Body body: CheckoutPromoRequest): Single<CartResponse>

    /**
     * Keyed by payment system rather than by cart, so it can run before any cart exists.
     */
    @POST("vendor/{vendor}/payment_system/{system}/transform")
    fun transformPaymentMethodRx(@Path("vendor") vendor: String, @Path("system") system: String, @Body body: JsonObject): Single<TransformPaymentMethodResponse>

}
