package unnamed

import android.app.Activity
import android.util.Log
import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.Ticket

/**
 * Records the clicks that convert (a ticket or a live stream opened). Nothing leaves the device:
 * each one is written to the log, as AnalyticsHelper does.
 */
object ConversionTracker {
    @JvmStatic
    fun trackStreamClick(activity: Activity, eventId: Int, attribution: Attribution?, screen: String) {
        Log.d("Analytics", "stream click: $eventId on $screen campaign ${attribution?.bitCampaignName}")
    }

    @JvmStatic
    fun trackTicketClick(activity: Activity, event: Event, ticket: Ticket, attribution: Attribution?, screen: String, trackingData: String) {
        Log.d("Analytics", "ticket click: ${event.id} $trackingData on $screen campaign ${attribution?.bitCampaignName}")
    }
}
