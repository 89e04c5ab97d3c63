package unnamed

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.elvavik.AppComponent

/**
 * The app's scheduled work, by tag and unique name, on its WorkManager.
 */
object WorkJobs {
    private fun workManager(): WorkManager = WorkManager.getInstance(AppComponent.getInstance().context())

    @JvmStatic
    fun cancel(tag: String) {
        workManager().cancelAllWorkByTag(tag)
    }

    /**
     * Replaces what ran under the name with these requests; an empty list enqueues nothing.
     */
    @JvmStatic
    fun enqueueUniqueAll(name: String, jobs: List<OneTimeWorkRequest?>?) {
        val requests = jobs?.filterNotNull().orEmpty()
        if (requests.isNotEmpty()) {
            workManager().beginUniqueWork(name, ExistingWorkPolicy.REPLACE, requests).enqueue()
        }
    }

    @JvmStatic
    fun enqueue(request: WorkRequest) {
        workManager().enqueue(request)
    }

    @JvmStatic
    fun enqueueUnique(name: String, request: OneTimeWorkRequest) {
        workManager().enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request)
    }
}
