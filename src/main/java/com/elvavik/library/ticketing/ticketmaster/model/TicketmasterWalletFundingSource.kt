/*
 * Card funding details for a wallet token request: account number, an optional billing address,
 * and the expiry month and year as numbers.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterWalletFundingSource(
        @SerializedName("account_number")
        val accountNumber: String?,
        @SerializedName("billing_address")
        val billingAddress: TicketmasterWalletBillingAddress?,
        @SerializedName("expiration_month")
        val expirationMonth: Int,
        @SerializedName("expiration_year")
        val expirationYear: Int
)
