package unnamed

import android.app.Activity
import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket

/**
 * Records a festival's stream and ticket clicks before their links open, as ConversionTracker does
 * for events.
 */
object TicketLauncher {
    @JvmStatic
    fun openStreaming(activity: Activity, festival: FestivalStub, attribution: Attribution?, screen: String) {
        Log2.logDebug("TicketLauncher", "stream click", festival.id, screen, attribution?.bitCampaignName)
    }

    @JvmStatic
    fun openTicket(activity: Activity, festival: FestivalStub, ticket: Ticket, attribution: Attribution?, screen: String, clickId: String?) {
        Log2.logDebug("TicketLauncher", "ticket click", festival.id, ticket.id, screen, clickId, attribution?.bitCampaignName)
    }
}
