/*
 * Payment option used when nothing is charged: it sends no request body and has no zip or
 * indicator, and it reads the payer's name from AppPreferences on each access.
 */
package com.elvavik.library.ticketing.third_party.model

import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod
import com.google.gson.JsonObject

import java.util.Locale

class FreePaymentSystem : VendorPaymentMethod {
    override val system = "free"
    override val zipCode: String?
        get() = null
    override fun transformRequestBodyToJson(): JsonObject? = null
    override val firstName: String?
        get() = AppPreferences.getInstance().firstName
    override val lastName: String?
        get() = AppPreferences.getInstance().lastName
    override val issuer: String
        get() = "free".uppercase(Locale.US)
    override val specificIndicator: String?
        get() = null
}
