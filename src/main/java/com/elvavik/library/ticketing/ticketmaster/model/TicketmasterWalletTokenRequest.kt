package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

/**
 * Every field is non-null. TicketmasterWalletRequestFlowAttributes.create supplies the market and
 * a default channel.
 */
class TicketmasterWalletTokenRequest(
        @c_2("flow_attributes")
        val flowAttributes: TicketmasterWalletRequestFlowAttributes,
        @c_2("funding_source")
        val fundingSource: String,
        @c_2("funding_source_details")
        val fundingSourceDetails: TicketmasterWalletFundingSource
)
