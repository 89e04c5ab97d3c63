/*
 * Groups an event's information, vendor information and optional offers into one value so they can
 * be passed together.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers

class TmEventInfoAndOffers(
    val eventInfo: TmEventInformation,
    val vendorInfo: TmVendorInformation,
    val offers: TicketmasterOffers?
)
