/*
 * Billing address mapped by Gson; region and country are nested objects, so the JSON carries
 * region.abbrev and country.code rather than plain strings.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterPaymentAddress(
    @SerializedName("line1")
    val line1: String?,
    @SerializedName("line2")
    val line2: String?,
    @SerializedName("postal_code")
    val postalCode: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("region")
    val region: TicketmasterPaymentAddressRegion?,
    @SerializedName("country")
    val country: TicketmasterPaymentAddressCountry?
)
