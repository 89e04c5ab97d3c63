/*
 * Request body that names the chosen shipping option by its id.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterShippingRequest(
        @SerializedName("shipping_id")
        val shippingId: String)
