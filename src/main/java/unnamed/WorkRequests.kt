package unnamed

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elvavik.AppComponent

/**
 * Queues background work under a name: a newer request with the same name replaces the one that
 * still waits, and cancelWork drops it.
 */
fun enqueueWork(name: String, request: OneTimeWorkRequest) {
    WorkManager.getInstance(AppComponent.getInstance().context())
            .enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request)
}

fun cancelWork(name: String) {
    WorkManager.getInstance(AppComponent.getInstance().context()).cancelUniqueWork(name)
}
