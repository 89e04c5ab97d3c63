/*
 * Top-level Gson request that pairs a cart_id with the nested payment object.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPaymentRequest(
    @SerializedName("cart_id")
    val cartId: String?,
    @SerializedName("payment")
    val payment: TicketmasterPayment?
)
