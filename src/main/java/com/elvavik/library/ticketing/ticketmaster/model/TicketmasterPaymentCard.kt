/*
 * Card fields for the payment body, all nullable.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPaymentCard(
    @SerializedName("number")
    val token: String?,
    @SerializedName("expire_month")
    val expirationMonth: Int?,
    @SerializedName("expire_year")
    val expirationYear: Int?,
    @SerializedName("postal_code")
    val postalCode: String?,
    @SerializedName("cin")
    val cin: String?
)
