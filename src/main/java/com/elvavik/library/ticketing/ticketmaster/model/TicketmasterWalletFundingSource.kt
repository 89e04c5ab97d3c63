package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * Only accountNumber and billingAddress are nullable. Both expiration fields are plain Ints.
 */
class TicketmasterWalletFundingSource(
        @c_2("account_number")
        val accountNumber: String?,
        @c_2("billing_address")
        val billingAddress: TicketmasterWalletBillingAddress?,
        @c_2("expiration_month")
        val expirationMonth: Int,
        @c_2("expiration_year")
        val expirationYear: Int
)
