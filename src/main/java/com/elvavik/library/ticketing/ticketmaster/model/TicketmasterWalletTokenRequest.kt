/*
 * Request body that pairs the flow attributes with a funding source string and its card details,
 * keyed by Gson field names.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterWalletTokenRequest(
        @SerializedName("flow_attributes")
        val flowAttributes: TicketmasterWalletRequestFlowAttributes,
        @SerializedName("funding_source")
        val fundingSource: String,
        @SerializedName("funding_source_details")
        val fundingSourceDetails: TicketmasterWalletFundingSource
)
