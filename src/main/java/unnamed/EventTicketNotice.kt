package unnamed

import com.elvavik.library.core.model.Event

/**
 * Whether the tickets sheet tells the user that tickets open at the seller's site: when any of
 * the event's tickets is not sold through the app's official channel.
 */
object EventTicketNotice {
    @JvmStatic
    fun shouldShow(event: Event): Boolean = event.tickets?.any { !it.isOfficial } == true
}
