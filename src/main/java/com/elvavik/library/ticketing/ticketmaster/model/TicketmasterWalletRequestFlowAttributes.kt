package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

data class TicketmasterWalletRequestFlowAttributes(
        @c_2("market")
        val market: String,
        @c_2("channel")
        val channel: String) {
        companion object {
                private const val defaultTicketmasterChannel = "external.ecommerce.consumer.dc.ticketmaster.us"

                /**
                 * resale picks the market, "RESALE" if true and "PRIMARY" otherwise. A null
                 * channel falls back to defaultTicketmasterChannel.
                 */
                fun create(resale: Boolean, channel: String?): TicketmasterWalletRequestFlowAttributes {
                        return TicketmasterWalletRequestFlowAttributes(if (resale) "RESALE" else "PRIMARY",
                                channel ?: defaultTicketmasterChannel)
                }
        }
}
