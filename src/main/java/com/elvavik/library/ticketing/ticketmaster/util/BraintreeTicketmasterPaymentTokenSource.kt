/*
 * Turns a card payment method into a Ticketmaster payment request through Braintree. The card is
 * first made into a Braintree nonce. The nonce is sent to the backend transform endpoint, and that
 * result passes through a 3-D Secure step sized to the cart's grand total and gated by the
 * options. The final nonce is wrapped as a BRAINTREE request. The converter and card builder are
 * made when fetchPaymentToken is called; every later step runs only once the returned Single is
 * subscribed.
 */
package com.elvavik.library.ticketing.ticketmaster.util

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.braintree.BraintreeOptions
import com.elvavik.library.ticketing.braintree.BraintreePaymentMethodConverter
import com.elvavik.library.ticketing.braintree.BraintreePaymentToken
import com.elvavik.library.ticketing.braintree.BraintreeThreeDSecureConverter
import com.elvavik.library.ticketing.braintree.CardBraintreePayment
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.third_party.model.BraintreePaymentMethod
import com.elvavik.library.ticketing.ticketmaster.extensions.toPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPaymentTokenSource
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequestType
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterCheckoutApi
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single


class BraintreeTicketmasterPaymentTokenSource(
    private val options: BraintreeOptions,
    private val apiHelper: TicketmasterCheckoutApi
) : TicketmasterPaymentTokenSource {

    override fun fetchPaymentToken(
        activity: BaseActivity,
        paymentMethod: PaymentMethod,
        purchaseEmail: String,
        cart: TicketmasterCart,
        resale: Boolean,
        scheduler: Scheduler
    ): Single<TicketmasterPaymentRequest> {
        val converter = BraintreePaymentMethodConverter(activity, options, scheduler)
        // If the payment method gives no card builder, !! throws at once, before any Single is
        // returned.
        val cardBuilder = paymentMethod.toCardBuilder(null)!!

        val paymentMethodNonce = converter.generatePaymentToken(CardBraintreePayment(cardBuilder))
        // flatMap starts the transform call only after a nonce is emitted; an error at any step
        // skips the remaining steps.
        return paymentMethodNonce
            .flatMap { braintreePaymentToken ->
                apiHelper.transformBraintreePaymentMethod(
                    transformRequestBodyToJson(braintreePaymentToken)
                )
            }
            .compose(
                BraintreeThreeDSecureConverter(
                    activity,
                    cart.grand,
                    options.threeDSecureEnabled,
                    scheduler
                )
            )
            .map { paymentNonce ->
                paymentMethod.toPaymentRequest(
                    paymentNonce,
                    TicketmasterPaymentRequestType.BRAINTREE,
                    purchaseEmail,
                    cart,
                    false
                )
            }
    }

    /**
     * The user id is taken from AppPreferences, not from the purchaseEmail passed to
     * fetchPaymentToken. A positive stored userId wins; otherwise the stored purchase email is
     * converted to an id.
     */
    private fun transformRequestBodyToJson(paymentToken: BraintreePaymentToken): JsonObject {
        // Runs inside the flatMap lambda, so any exception thrown here reaches subscribers as an
        // error instead of reaching the caller.
        val json = JsonObject()
        val preferenceUserId = AppPreferences.getInstance().userId
        // A stored userId of 42 is sent as "42"; zero or a negative value falls back to the stored
        // email.
        val userId = if (preferenceUserId > 0) {
            preferenceUserId.toString()
        } else {
            if (AppPreferences.getInstance().purchaseEmail == null)
                throw NullPointerException("You must have either a userId or a purchase email")
            // The email is read from preferences again after the null check, then converted by
            // transformEmailToValidId.
            BraintreePaymentMethod.transformEmailToValidId(AppPreferences.getInstance().purchaseEmail!!)
        }

        json.addProperty("user_id", userId)
        json.addProperty("payment_method_nonce", paymentToken.token)
        // device_data is parsed and added as nested JSON, not as a string, and only when present;
        // malformed text makes Gson throw.
        if (paymentToken.deviceDataJson != null) {
            json.add("device_data", JsonParser.parseString(paymentToken.deviceDataJson))
        }

        return json
    }
}
