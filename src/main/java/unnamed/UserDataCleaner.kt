package unnamed

import android.content.Context
import com.elvavik.library.core.preference.Credentials

/**
 * Removes what identifies the signed-in user on this device at sign-out: the stored credentials,
 * analytics' user and the unread-notification count.
 */
object UserDataCleaner {
    @JvmStatic
    fun clearUserData(context: Context) {
        Credentials.clearCredentials()
        Analytics.getInstance().tracker.setUser(null)
        NotificationRepository.getInstance().setUnreadCount(0)
    }
}
