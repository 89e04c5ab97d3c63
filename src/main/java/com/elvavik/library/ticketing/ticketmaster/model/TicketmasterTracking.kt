package com.elvavik.library.ticketing.ticketmaster.model

import fl.c_2

class TicketmasterTracking(
        @c_2("sub_id1")
        val subId1: String?,

        @c_2("sub_id2")
        val subId2: String?,

        @c_2("sub_id3")
        val subId3: String?,

        @c_2("shared_id")
        val sharedId: String?
) {
    /**
     * An empty companion lets extension functions be declared on TicketmasterTracking.Companion.
     */
    companion object
}
