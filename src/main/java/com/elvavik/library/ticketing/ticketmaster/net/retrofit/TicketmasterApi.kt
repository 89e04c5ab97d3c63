/*
 * Declares the Retrofit endpoints for the vendor's cart, offer, tracking, top-picks and wallet
 * services, each returning an RxJava Single or Completable. Most paths begin with
 * "partners{environment}" or "commerce{environment}". The environment value is pasted unescaped
 * straight after that word, so any separator it needs must be in the string itself. The cart calls
 * share the path under events/{event_id}/cart and differ by HTTP method and sub-path. Retrofit
 * rejects a null @Path value with an exception even though the parameters are typed String?, while
 * a null @Query value is simply left out of the URL.
 */
package com.elvavik.library.ticketing.ticketmaster.net.retrofit

import com.elvavik.library.ticketing.ticketmaster.model.CaptchaResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCompletePurchaseRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterShippingOptionsResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterShippingRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletTokenRequest
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksResponse
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketmasterApi {

    /**
     * Reads the shipping choices for the cart given by cart_id. Encoded path values are sent as
     * given, so an id containing "/" would change the path.
     */
    @GET("partners{environment}/v1/events/{event_id}/cart/shipping")
    fun getShippingOptionsRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) eventId: String?,
        @Query("cart_id") cartId: String?,
        @Query("region") region: String?
    ): Single<TicketmasterShippingOptionsResponse>

    /**
     * Sets the shipping method on the cart named by cart_id and returns the updated cart.
     */
    @PUT("partners{environment}/v1/events/{event_id}/cart/shipping")
    fun updateShippingMethodRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) eventId: String?,
        @Query("cart_id") cartId: String?,
        @Body shippingRequest: TicketmasterShippingRequest?
    ): Single<TicketmasterCart>

    @GET("partners{environment}/v1/tracking?type=click")
    fun clickTrackingRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Query(value = "event_id", encoded = true) eventId: String?,
        @Query("sub_id1") subId1: String?,
        @Query("sub_id2") subId2: String?,
        @Query("sub_id3") subId3: String?,
        @Query("shared_id") shareId: String?,
        @Query("apikey") api: String?
    ): Completable

    /**
     * Loads the offer list for an event from the commerce base path, with the API key sent as a
     * query parameter.
     */
    @GET("commerce{environment}/v2/events/{event_id}/offers")
    fun getTicketmasterCommerceEventOffersRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Query("apikey") apiKey: String?
    ): Single<TicketmasterOffers>

    /**
     * The URL is absolute, so Retrofit ignores the base URL here. No separator is added between
     * api_path and event_id, so api_path must end with "/" if one is needed. page is a non-null
     * Int and is always sent; the other query values are left out when null.
     */
    @GET("https://{api_host}/{api_path}{event_id}")
    fun getTopPicksRx(
        @Path(value = "api_host", encoded = true) api_host: String?,
        @Path(value = "api_path", encoded = true) api_path: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Query("quantity") quantity: Int?,
        @Query("ticketTypeId") ticketTypeId: String?,
        @Query("priceLevels") priceLevels: String?,
        @Query("areas") areas: String?,
        @Query("sections") sections: String?,
        @Query("prices") prices: String?,
        @Query("page") page: Int,
        @Query("selection") selection: String?,
        @Query("sort") sort: String?,
        @Query("apikey") apikey: String?
    ): Single<TopPicksResponse>

    /**
     * An absolute URL, so this call goes to the payment host regardless of the base URL or
     * environment.
     */
    @POST("https://payment.ticketmaster.com/wallet/v1/token")
    fun getTicketmasterWalletTokenRx(
        @Body walletTokenRequest: TicketmasterWalletTokenRequest?
    ): Single<TicketmasterWalletResponse>

    /**
     * A PUT on the cart path completes the purchase and returns the receipt rather than a cart.
     */
    @PUT("partners{environment}/v1/events/{event_id}/cart")
    fun getCompletePurchaseRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Body completePurchaseRequest: TicketmasterCompletePurchaseRequest?
    ): Single<TicketmasterPurchaseReceipt>

    /**
     * Whether the vendor asks for a captcha before a cart is created for the event, and which.
     */
    @GET("partners{environment}/v1/events/{event_id}/captcha")
    fun getCaptchaRequirementsRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?
    ): Single<CaptchaResponse>

    /**
     * A POST on the cart path with the captcha token as a raw JsonObject body returns the new
     * cart.
     */
    @POST("partners{environment}/v1/events/{event_id}/cart")
    fun sendCaptchaTokenAndRequestTicketsRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Body captchaToken: JsonObject?
    ): Single<TicketmasterCart>

    /**
     * Removes the cart. The reply is kept as a raw JsonObject and is not mapped to a model.
     */
    @DELETE("partners{environment}/v1/events/{event_id}/cart")
    fun deleteCartRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Query("cart_id") cartId: String? // Cart ID request parameter
    ): Single<JsonObject>

    /**
     * Attaches a payment to the cart and returns the cart as updated by the vendor.
     */
    @PUT("partners{environment}/v1/events/{event_id}/cart/payment")
    fun submitPaymentMethodRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Body paymentRequest: TicketmasterPaymentRequest?
    ): Single<TicketmasterCart>

    /**
     * paymentId is an Int whose path is not marked encoded, so Retrofit escapes it, which leaves
     * digits unchanged. Removes that one payment from the cart named by cart_id.
     */
    @DELETE("partners{environment}/v1/events/{event_id}/cart/payment/{payment_id}")
    fun deleteCartPaymentRx(
        @Path(value = "environment", encoded = true) environment: String?,
        @Path(value = "event_id", encoded = true) externalEventId: String?,
        @Path(value = "payment_id") paymentId: Int,
        @Query("cart_id") cartId: String? // Cart ID request parameter
    ): Single<JsonObject>
}
