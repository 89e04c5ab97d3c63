/*
 * Holds the list of shipping choices in a response, decoded by Gson. The list may be null.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterShippingOptionsResponse(
        @SerializedName("shipping_options")
        val shippingOptions: List<TicketmasterDeliveryCartItem>?) {

}
