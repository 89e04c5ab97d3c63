/*
 * Wallet reply with a token that may be null, a validation flag and a billing address declared
 * non-null.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterWalletResponse(
        @SerializedName("token")
        val walletToken: String?,
        @SerializedName("validated")
        val validated: Boolean,
        @SerializedName("billing_address")
        val billingAddress: TicketmasterWalletBillingAddress
) {
}
