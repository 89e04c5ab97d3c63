package unnamed

import com.elvavik.library.core.base.BaseActivity

/**
 * The passkey work that needs an activity: signing in with a saved passkey, and offering to
 * create one for a signed-in user.
 */
interface ActivityTask {
    suspend fun runForActivity(activity: BaseActivity): PasskeyResult

    suspend fun runForPackage(userId: Int, userEmail: String?, activity: BaseActivity)
}
