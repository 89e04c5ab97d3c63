package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

/**
 * The billing address that the wallet token request sends with the card, and that the wallet
 * answer gives back.
 */
class TicketmasterWalletBillingAddress(
        @SerializedName("first_name") val firstName: String?,
        @SerializedName("last_name") val lastName: String?,
        @SerializedName("street1") val street1: String?,
        @SerializedName("street2") val street2: String?,
        @SerializedName("zip_code") val zipCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("country") val country: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("mobile_number") val mobileNumber: String?
)
