package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * "Certificates" which might be required to complete a purchase on Ticketmaster.
 */
class TicketmasterCartCertificate(
    @field:c_2("value")
    val value: String?,

    @field:c_2("id")
    val id: String?
)
