/*
 * Runs a database cleanup as a WorkManager worker and re-enqueues itself after each run, so the
 * cleanup repeats about once a day. scheduleJob enqueues a one-time request under a unique name,
 * delayed until 2:00 tomorrow in local time and held until the device is charging. doWork runs the
 * cleaner and then schedules the next run the same way.
 */
package com.elvavik.library.core.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.elvavik.AppComponent
import unnamed.ErrorReporter
import unnamed.WorkJobs

class DataCleanupJob(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
    companion object Scheduler {

        @JvmStatic
        fun scheduleJob() {
            enqueueCleanup()
        }

        /**
         * Calendar is lenient by default, so day+1 rolls over months and years, turning January 31
         * into February 1. Minutes become 0, but seconds and milliseconds keep their current
         * values.
         */
        private fun millisAtHourTomorrow(hour: Int): Long {
            if (hour in 0..23) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar.set(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH] + 1,
                    hour,
                    0
                )
                return calendar.timeInMillis
            }
            ErrorReporter.report("must pick a number between 0 and 23")
            return 0
        }

        private fun enqueueCleanup() {
            // Cleanup at 2am tomorrow
            val time = millisAtHourTomorrow(2) - System.currentTimeMillis()

            val request = OneTimeWorkRequest.Builder(DataCleanupJob::class.java)
                .addTag("DataCleanupJobTag")
                .setInitialDelay(time / 1000, TimeUnit.SECONDS)
            request.setConstraints(Constraints.Builder().setRequiresCharging(true).build())

            // The tag doubles as the unique work name, so the re-enqueue in doWork targets the
            // same unique work as scheduleJob.
            WorkJobs.enqueueUnique("DataCleanupJobTag", request.build())
        }
    }

    override fun doWork(): Result {
        val cleaner = AppComponent.getInstance().getDatabaseCleaner()
        cleaner.cleanDatabase(applicationContext)

        // Without this call, the cleanup would run only once per scheduleJob call.
        enqueueCleanup()

        return Result.success()
    }
}
