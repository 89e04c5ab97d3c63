/*
 * Gson-mapped payment body with nullable amount, card, billing address and contact fields, each
 * written under the snake_case key given by its SerializedName annotation.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPayment(
    @SerializedName("amount")
    val amount: Double?,
    @SerializedName("card")
    val card: TicketmasterPaymentCard?,
    @SerializedName("address")
    val address: TicketmasterPaymentAddress?,
    @SerializedName("email_address")
    val emailAddress: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("home_phone")
    val homePhone: String?,
    @SerializedName("type")
    val type: String?
)
