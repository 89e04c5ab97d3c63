/*
 * Builds the JSON body that adds a payment method for an external event. toJson maps each field to
 * a snake_case key, and Gson's addProperty stores a null value as JSON null. The payment JSON is
 * nested under a key equal to the system value, so system "card" gives "card": {...}.
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.JsonObject

data class TicketingAddPaymentMethodRequest(
    val system: String?,
    val externalEventId: String?,
    val paymentJson: JsonObject?,
    val email: String?,
    val zipCode: String?,
    val firstName: String?,
    val lastName: String?
) {
    fun toJson(): JsonObject {
        return JsonObject().apply {
            addProperty("external_event_id", externalEventId)
            addProperty("payment_system", system)
            add(system, paymentJson)
            addProperty("email", email)
            addProperty("zipcode", zipCode)
            addProperty("first_name", firstName)
            addProperty("last_name", lastName)
        }
    }
}
