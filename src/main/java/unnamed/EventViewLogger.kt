package unnamed

import android.app.Activity
import android.util.Log
import com.elvavik.library.core.analytics.Attribution

/**
 * Logs that an event's page was viewed, with the campaign that led there. Nothing leaves the
 * device: it is written to the log, as AnalyticsHelper does.
 */
object EventViewLogger {
    @JvmStatic
    fun logView(activity: Activity, eventId: Int, artistId: Int, attribution: Attribution?) {
        Log.d("Analytics", "event view: $eventId artist $artistId campaign ${attribution?.bitCampaignName}")
    }
}
