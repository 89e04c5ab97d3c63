/*
 * Market and channel sent with wallet requests. create picks the market from the resale flag and
 * fills in a default channel.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

data class TicketmasterWalletRequestFlowAttributes(
        @SerializedName("market")
        val market: String,
        @SerializedName("channel")
        val channel: String) {
        companion object {
                private const val defaultTicketmasterChannel = "external.ecommerce.consumer.dc.ticketmaster.us"

                /**
                 * For example, create(true, null) gives market "RESALE" with the default channel,
                 * and create(false, "x") gives "PRIMARY" with channel "x".
                 */
                fun create(resale: Boolean, channel: String?): TicketmasterWalletRequestFlowAttributes {
                        return TicketmasterWalletRequestFlowAttributes(if (resale) "RESALE" else "PRIMARY",
                                channel ?: defaultTicketmasterChannel)
                }
        }
}
