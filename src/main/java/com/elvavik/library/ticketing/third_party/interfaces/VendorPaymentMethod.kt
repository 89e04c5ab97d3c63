/*
 * Contract for payment options: system label, payer name and zip, display fields, optional JSON
 * body.
 */
package com.elvavik.library.ticketing.third_party.interfaces

import com.google.gson.JsonObject

interface VendorPaymentMethod {
    val system: String
    val zipCode: String?
    val firstName: String?
    val lastName: String?
    val issuer: String?
    val specificIndicator: String?
    fun transformRequestBodyToJson(): JsonObject?
}
