/*
 * Background worker that reads the accesses from apiHelper.ppvAccessEventIds and saves them
 * through PpvAccessDao. scheduleTask builds a one-time request that waits for a connected network
 * and passes it to WorkJobs under a fixed name. WorkManager later calls doWork, which awaits the
 * Rx source on the IO dispatcher and then saves the result. Any error is logged and reported as a
 * failed result rather than thrown.
 */
package com.elvavik.library.core.ppv

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.elvavik.library.core.CoroutineDispatchers
import com.elvavik.library.core.net.ApiHelper
import db.PpvAccessDao
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import unnamed.Log2
import unnamed.RxUtils2
import unnamed.WorkJobs

/**
 * The constructor takes dispatchers, an ApiHelper and a DAO besides the two standard worker
 * arguments, so it can only be built by a WorkerFactory that supplies them.
 */
class GetPpvAccessesTask(
    private val appContext: Context,
    workerParams: WorkerParameters,
    private val dispatchers: CoroutineDispatchers,
    private val apiHelper: ApiHelper,
    private val ppvAccessDao: PpvAccessDao
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        @JvmStatic
        fun scheduleTask() {
            scheduleJob()
        }

        private fun scheduleJob() {
            Log2.logDebug("GetPpvAccessesTask", "schedule Job")
            val jobConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // The tag and the unique-work name are the same string.
            val jobRequest = OneTimeWorkRequest.Builder(GetPpvAccessesTask::class.java)
                .addTag("GetPpvAccessesTask")
                .setConstraints(jobConstraint)
                .build()
            WorkJobs.enqueueUnique("GetPpvAccessesTask", jobRequest)
        }
    }

    override suspend fun doWork(): Result {
        try {
            // The network wait and the database write run on the IO dispatcher, not the caller's
            // dispatcher.
            return withContext(dispatchers.io) {
                try {
                    // await suspends until the wrapped Rx source emits, and rethrows its error
                    // here so the catch below handles it.
                    val accessesResponse = RxUtils2.withErrorHandling(apiHelper.ppvAccessEventIds).await()
                    ppvAccessDao.saveAccesses(accessesResponse, true)
                    Result.success()
                } catch (t: Throwable) {
                    Log2.logError("GetPpvAccessesTask", t)
                    // failure, unlike retry, tells WorkManager not to run this request again.
                    Result.failure()
                }
            }
        } catch (t: Throwable) {
            Log2.logError("GetPpvAccessesTask", t)
            return Result.failure()
        }
    }
}
