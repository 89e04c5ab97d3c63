package unnamed

import com.elvavik.library.core.model.Ticket

/**
 * Joins tickets that a screen was opened with into an event's own ticket list.
 */
object TicketMerger {
    /**
     * Adds to the event's list each given ticket whose id it doesn't hold yet. A list that can't
     * grow, or no given tickets, leaves the event's list as it is.
     */
    @JvmStatic
    fun merge(eventTickets: List<Ticket>?, tickets: List<Ticket>?) {
        if (eventTickets !is MutableList<Ticket> || tickets == null) return
        tickets.filter { ticket -> eventTickets.none { it.id == ticket.id } }.forEach { eventTickets.add(it) }
    }
}
