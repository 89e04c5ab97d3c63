package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * The list is nullable, so a response may carry no shipping options at all.
 */
class TicketmasterShippingOptionsResponse(
        @c_2("shipping_options")
        val shippingOptions: List<TicketmasterDeliveryCartItem>?) {

}
