package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds

/**
 * The filters of one top-picks page, in the order of TicketmasterApi.getTopPicksRx's queries.
 */
data class TopPicksRequest(
    val ticketmasterIds: TicketmasterIds,
    val quantity: Int?,
    val ticketTypeId: String?,
    val priceLevels: String?,
    val areas: String?,
    val sections: String?,
    val prices: String?,
    val page: Int,
    val selection: String?,
    val sort: String?
)
