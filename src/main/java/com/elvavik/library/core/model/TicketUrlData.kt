package com.elvavik.library.core.model

import unnamed.c0b

/**
 * Holds a possibly null ticket URL together with its whitelisted flag.
 */
class TicketUrlData(
    @c0b("ticket_url") val ticketUrl: String?,
    @c0b("whitelisted") val isWhitelisted: Boolean
)
