package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether event reminders may be scheduled: not while the live chat is switched off remotely, and
 * only while the user allows the app's notifications.
 */
object SchedulingGuard {
    @JvmStatic
    fun isBlocked(): Boolean = ChatFeatureFlags.isDisabled()

    @JvmStatic
    fun isAllowed(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
