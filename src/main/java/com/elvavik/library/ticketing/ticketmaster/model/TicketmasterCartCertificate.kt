package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

/**
 * "Certificates" which might be required to complete a purchase on Ticketmaster.
 */
class TicketmasterCartCertificate(
    @field:SerializedName("value")
    val value: String?,

    @field:SerializedName("id")
    val id: String?
)
