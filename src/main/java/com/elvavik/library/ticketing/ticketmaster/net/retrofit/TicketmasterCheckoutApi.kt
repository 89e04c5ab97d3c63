/*
 * Declares two Retrofit calls relative to the base URL under "vendor/ticketmaster": fetching event
 * information by id, and converting a Braintree nonce into a payment method.
 * BraintreeTicketmasterPaymentTokenSource calls the transform endpoint with a JSON body holding
 * user_id, payment_method_nonce and optionally device_data.
 */
package com.elvavik.library.ticketing.ticketmaster.net.retrofit

import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmGetEventInformationResponse
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TicketmasterCheckoutApi {

    @GET("vendor/ticketmaster/events/{id}")
    fun getEventInformation(
        @Path("id") eventId: String?
    ): Single<TmGetEventInformationResponse>

    @POST("vendor/ticketmaster/payment_system/braintree/transform")
    fun transformBraintreePaymentMethod(
        @Body braintreePaymentToken: JsonObject?
    ): Single<TransformPaymentMethodResponse>
}
