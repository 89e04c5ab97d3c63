package unnamed

import com.elvavik.library.core.model.Ticket

/**
 * The tracking label of a ticket click: its id, type and seller.
 */
object TicketTracking {
    @JvmStatic
    fun trackingId(ticket: Ticket): String =
        listOf(ticket.id.toString(), ticket.ticketType.orEmpty(), ticket.ticketSellerName.orEmpty()).joinToString("|")
}
