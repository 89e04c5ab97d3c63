/*
 * Wraps the country as a JSON object holding one code field.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPaymentAddressCountry(
    @SerializedName("code")
    val code: String?
)
