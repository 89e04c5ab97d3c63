package unnamed

import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi

/**
 * Gives the Ticketmaster ticketing API that the purchase flow's screens use.
 */
interface TicketmasterTicketingApiProvider {
    fun get(): TicketmasterTicketingApi
}
