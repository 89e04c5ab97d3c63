/*
 * Builds the Gson request body for a cart checkout, listing the ticket once for each unit ordered.
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.annotations.SerializedName

data class CheckoutCartRequest(
    @SerializedName("tickets")
    val tickets: List<CheckoutTicketRequest>
) {
    companion object {
        @JvmStatic
        fun create(ticketId: String, quantity: Int): CheckoutCartRequest {
            val tickets = ArrayList<CheckoutTicketRequest>()
            // A quantity of 3 gives three identical entries, and zero or a negative quantity gives
            // an empty list.
            for (i in 0 until quantity) {
                tickets.add(CheckoutTicketRequest(ticketId))
            }

            return CheckoutCartRequest(tickets)
        }
    }
}
