package unnamed

import com.elvavik.library.core.preference.Credentials

/**
 * Starts the signed-in user's session: analytics' tracker follows the stored credentials from now
 * on (Credentials.saveAndReset(true) and sign-out reset it).
 */
object SessionInitializer {
    @JvmStatic
    fun start() {
        Analytics.getInstance().tracker.setUser(Credentials.getCurrent())
    }
}
