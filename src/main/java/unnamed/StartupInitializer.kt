package unnamed

import android.content.Context
import com.elvavik.library.core.service.DataCleanupJob

/**
 * One of the start steps that the Application runs after AppInitializer: it begins the nightly
 * clean-up's chain, which each run then carries on (DataCleanupJob).
 */
object StartupInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        DataCleanupJob.scheduleJob()
    }
}
