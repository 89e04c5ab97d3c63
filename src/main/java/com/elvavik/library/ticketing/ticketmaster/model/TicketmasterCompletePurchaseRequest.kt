package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * Once a cart has been purchased then the purchase needs to be completed (confirmed) using this additional
 * step.
 */
class TicketmasterCompletePurchaseRequest(
    @field:c_2("cart_id")
    val cartId: String,

    @field:c_2("source_account_id")
    val elvavikUserId: String,

    @field:c_2("tracking")
    val tracking: TicketmasterTracking
)
