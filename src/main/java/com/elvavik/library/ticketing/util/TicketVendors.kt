/*
 * Sorts ticket vendor strings. One check looks for vendor names anywhere inside an external event
 * id. Another matches a whole vendor name exactly. The Ticketmaster-owned group is ticketmaster,
 * livenation and ticketweb.
 */
package com.elvavik.library.ticketing.util

object TicketVendors {

    const val ELVAVIK = "elvavik"
    const val TICKETMASTER = "ticketmaster"
    const val LIVENATION = "livenation"
    const val TICKETWEB = "ticketweb"
    const val EVENTBRITE = "eventbrite"
    const val TICKERI = "tickeri"

    @JvmStatic
    fun isExternalEventIdTicketmasterOwned(externalEventId: String): Boolean {
        // Case-sensitive substring match, so an id that contains any of the three names anywhere
        // returns true.
        return with(externalEventId) {
            contains(TICKETMASTER) ||
                    contains(LIVENATION) ||
                    contains(TICKETWEB)
        }
    }

    @JvmStatic
    fun isVendorTicketmasterOwned(vendor: String?): Boolean {
        // Exact, case-sensitive match, so null or any other string returns false.
        return when (vendor) {
            TICKETMASTER,
            LIVENATION,
            TICKETWEB -> true
            else -> false
        }
    }

    @JvmStatic
    fun isVendorElvavik(vendor: String?): Boolean = vendor == ELVAVIK
}
