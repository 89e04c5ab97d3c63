/*
 * Wraps a Braintree payment nonce as a VendorPaymentMethod and builds the JSON body sent to the
 * backend. The body pairs the nonce with the caller's device data and a user identifier from
 * AppPreferences. When no positive user id is stored, the identifier falls back to a sanitised
 * purchase email.
 */
package com.elvavik.library.ticketing.third_party.model

import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.gson.JsonObject

class BraintreePaymentMethod(
    val paymentNonce: PaymentMethodNonce?,
    override val zipCode: String?,
    override val firstName: String?,
    override val lastName: String?,
    private val deviceData: JsonObject?
) : VendorPaymentMethod {
    override val system = "braintree"
    override val issuer: String?
        get() = paymentNonce?.typeLabel
    override val specificIndicator: String?
        get() = if (paymentNonce is CardNonce) paymentNonce.lastTwo else paymentNonce?.description

    override fun transformRequestBodyToJson(): JsonObject {
        val json = JsonObject()
        val userId = AppPreferences.getInstance().userId
        // A userId of zero or below counts as absent, and then purchaseEmail must be set or this
        // throws.
        val userIdString = if (userId > 0) {
            userId.toString()
        } else {
            if (AppPreferences.getInstance().purchaseEmail == null) throw NullPointerException("You must have either a userId or a purchase email")
            transformEmailToValidId(AppPreferences.getInstance().purchaseEmail!!)
        }
        json.addProperty("user_id", userIdString)
        // This requires a non-null paymentNonce.
        json.addProperty("payment_method_nonce", paymentNonce!!.nonce)
        json.add("device_data", deviceData)
        return json
    }

    companion object {
        /**
         * Replaces the "@" with "AT", replaces every run of characters other than
         * letters, digits, '_' and '-' with a "_" and truncates the result to 30 characters.
         */
        @JvmStatic
        fun transformEmailToValidId(email: String): String {
            val idWithoutAt = email.replace("@", "AT")
            val validCharactersId = idWithoutAt.replace("[^\\w-]+".toRegex(), "_")
            val maxLength = validCharactersId.length.coerceAtMost(30)
            return validCharactersId.substring(0, maxLength)
        }
    }
}
