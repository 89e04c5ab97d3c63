/*
 * Wraps the region as a JSON object holding one abbrev field.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPaymentAddressRegion(
    @SerializedName("abbrev")
    val abbrev: String?
)
