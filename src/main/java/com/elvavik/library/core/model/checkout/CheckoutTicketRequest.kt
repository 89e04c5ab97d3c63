/*
 * Gson request body that identifies a ticket only by its id, under "id".
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.annotations.SerializedName

data class CheckoutTicketRequest(
    @SerializedName("id")
    val ticketId: String
)
