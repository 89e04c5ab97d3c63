package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * Only walletToken is nullable. validated and billingAddress are declared non-null.
 */
class TicketmasterWalletResponse(
        @c_2("token")
        val walletToken: String?,
        @c_2("validated")
        val validated: Boolean,
        @c_2("billing_address")
        val billingAddress: TicketmasterWalletBillingAddress
) {
}
