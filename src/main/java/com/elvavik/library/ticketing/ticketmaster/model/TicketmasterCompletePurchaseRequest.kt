package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

/**
 * Once a cart has been purchased then the purchase needs to be completed (confirmed) using this additional
 * step.
 */
class TicketmasterCompletePurchaseRequest(
    @field:SerializedName("cart_id")
    val cartId: String,

    @field:SerializedName("source_account_id")
    val elvavikUserId: String,

    @field:SerializedName("tracking")
    val tracking: TicketmasterTracking
)
