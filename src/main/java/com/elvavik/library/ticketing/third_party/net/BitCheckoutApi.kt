/*
 * Declares the Retrofit endpoints of a vendor-scoped ticket checkout service, each returning an
 * RxJava Single that emits one parsed response or an error. Every path starts with the vendor
 * segment, so each call needs the vendor string. Event calls take an event id, while the payment,
 * promo and purchase calls take a cart id in the path.
 */
package com.elvavik.library.ticketing.third_party.net

import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CheckoutCartRequest
import com.elvavik.library.core.model.checkout.CheckoutMakePurchaseRequest
import com.elvavik.library.core.model.checkout.CheckoutPromoRequest
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BitCheckoutApi {

    @GET("vendor/{vendor}/events/{id}")
    fun getEventInformationRx(
        @Path("vendor") vendor: String,
        @Path("id") id: String
    ): Single<GetCheckoutEventInformationResponse>

    /**
     * The body is a raw Gson JsonObject, so its fields are not type-checked, and payment_system
     * fills the {system} path segment.
     */
    @POST("vendor/{vendor}/payment_system/{system}/transform")
    fun transformPaymentMethodRx(
        @Path("vendor") vendor: String,
        @Path("system") payment_system: String,
        @Body transformPaymentMethodRequest: JsonObject
    ): Single<TransformPaymentMethodResponse>

    /**
     * Posting tickets for an event id returns a CartResponse, which the later cart calls update.
     */
    @POST("vendor/{vendor}/events/{id}/cart")
    fun placeTicketsInCartRx(
        @Path("vendor") vendor: String,
        @Path("id") id: String,
        @Body checkoutCartRequest: CheckoutCartRequest
    ): Single<CartResponse>

    /**
     * PATCH changes the cart named by cart_id, and the payment body is again an untyped
     * JsonObject.
     */
    @PATCH("vendor/{vendor}/cart/{cart_id}/payment")
    fun addPaymentMethodToCartRx(
        @Path("vendor") vendor: String,
        @Path("cart_id") cartId: String,
        @Body addPaymentMethodToCartRequest: JsonObject
    ): Single<CartResponse>

    @PATCH("vendor/{vendor}/cart/{cart_id}/promos")
    fun addPromoToCartRx(
        @Path("vendor") vendor: String,
        @Path("cart_id") cartId: String,
        @Body addPromoToCartRequest: CheckoutPromoRequest
    ): Single<CartResponse>

    /**
     * PUT to the purchase path is the only cart call that returns a TicketPurchaseResponse instead
     * of a CartResponse.
     */
    @PUT("vendor/{vendor}/cart/{cart_id}/purchase")
    fun makePurchaseRx(
        @Path("vendor") vendor: String,
        @Path("cart_id") cartId: String,
        @Body checkoutMakePurchaseRequest: CheckoutMakePurchaseRequest
    ): Single<TicketPurchaseResponse>
}
