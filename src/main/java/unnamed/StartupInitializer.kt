package unnamed

import android.content.Context

/**
 * One of the start steps that the Application runs after AppInitializer. This version of the app
 * has no set-up of its own here: what the start needs runs in AppInitializer and the app component.
 */
object StartupInitializer {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
