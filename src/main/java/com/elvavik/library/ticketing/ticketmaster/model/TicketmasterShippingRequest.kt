package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * The single shipping id is declared non-null, unlike most model fields.
 */
class TicketmasterShippingRequest(
        @c_2("shipping_id")
        val shippingId: String)
