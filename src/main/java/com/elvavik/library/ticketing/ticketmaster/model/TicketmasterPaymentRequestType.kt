/*
 * Two payment type constants, each carrying a typeName that matches its name.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.elvavik.library.core.net.gson.GsonEnum

enum class TicketmasterPaymentRequestType(val typeName: String) : GsonEnum {
    WALLET("WALLET"),
    BRAINTREE("BRAINTREE")
}
