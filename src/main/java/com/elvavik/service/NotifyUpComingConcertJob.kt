/*
 * Schedules local notifications for the user's upcoming RSVP'd events and shows them when they
 * fire. The companion reads upcoming RSVPs from the local database and builds one delayed one-time
 * request per eligible future event, timed to its start. Each request carries a title, an address,
 * an image and the event serialized to JSON. doWork decodes these values and shows a silent
 * notification through FloatingBadgeCustomizer. A separate dev path schedules one request for the
 * first RSVP ten seconds out under a "_DEV" tag. Both scheduling paths cancel their tag first and
 * build requests on an Rx scheduler, so each call replaces the requests enqueued before it.
 */
package com.elvavik.service

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavik.R
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.NotificationPayload
import unnamed.ChatPermissions
import unnamed.FloatingBadgeCustomizer
import unnamed.GsonProvider
import unnamed.Log2
import unnamed.RxSchedulers
import unnamed.SchedulingGuard
import unnamed.ToastUtils
import unnamed.WorkJobs
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Objects
import java.util.Optional
import java.util.concurrent.TimeUnit

class NotifyUpComingConcertJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Values come from keys written by listUpcomingJobs or buildDevJob; Gson returns null for a
     * null JSON string, so eventStub may be null here.
     */
    override fun doWork(): ListenableWorker.Result {
        val name = inputData.getString(KEY_INDEX_NAME)
        val address = inputData.getString(KEY_INDEX_ADDRESS)
        val imageUrl = inputData.getString(KEY_INDEX_IMAGE_URL)
        val eventStubGson = inputData.getString(KEY_INDEX_EVENT_GSON)
        val eventStub = GsonProvider.getGson().fromJson(eventStubGson, EventStub::class.java)
        // The content string formats the stored address into the nearby-event resource, and
        // sentTime is the moment the work runs, not the event start.
        val notificationPayload = NotificationPayload(
            title = name,
            content = applicationContext.getString(R.string.notify_nearby_event_title, address),
            isSilent = true,
            action = "event_details",
            view = "event_alert",
            actionSubtype = "at_show",
            eventStub = eventStub,
            _imageUrl = imageUrl,
            sentTime = System.currentTimeMillis()
        )

        // requireNonNull throws if the context is null, which would make this work fail rather
        // than return success.
        FloatingBadgeCustomizer(Objects.requireNonNull(applicationContext)).showNotification(notificationPayload)
        Log2.logWarning(TAG, "doWork name = $name")
        return ListenableWorker.Result.success()
    }

    companion object UpcomingConcertScheduler {
        private const val TAG = "NotifyUpComingConcertJob"

        private const val KEY_INDEX_NAME = "index_name"
        private const val KEY_INDEX_ADDRESS = "index_address"
        private const val KEY_INDEX_IMAGE_URL = "index_image_url"
        private const val KEY_INDEX_EVENT_GSON = "index_event_gson"

        fun listUpcomingJobs(context: Context): List<OneTimeWorkRequest?> {

            val allMyRsvps = DatabaseHelper.get().core(context).myUpcomingRsvps
            // At most the first 60 upcoming RSVPs are considered; with 75 stored, entries 60 to 74
            // get no request.
            val myUpcomingRsvpsLimitTo80Items = allMyRsvps.subList(0, Math.min(60, allMyRsvps.size))

            Log2.logInfo(
                TAG,
                "myUpcomingRsvps size = " + myUpcomingRsvpsLimitTo80Items.size + ". list = " + myUpcomingRsvpsLimitTo80Items
            )

            return myUpcomingRsvpsLimitTo80Items.map { upcomingRsvp ->

                val triggerTimeMillis = (upcomingRsvp.startsAtMillis ?: 0L) - System.currentTimeMillis()
                val shouldScheduleEvent =
                    triggerTimeMillis >= 0 && ChatPermissions.isEligible(upcomingRsvp)

                if (shouldScheduleEvent) {
                    val cellsRequest: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(
                        NotifyUpComingConcertJob::class.java
                    )
                        .addTag(TAG).setInitialDelay(triggerTimeMillis, TimeUnit.MILLISECONDS)

                    // The title falls back to artistName, and the address falls back from venue
                    // location to venue name to an empty string.
                    val data = Data.Builder()
                        .putString(KEY_INDEX_NAME, upcomingRsvp.title ?: upcomingRsvp.artistName)
                        .putString(
                            KEY_INDEX_ADDRESS,
                            upcomingRsvp.getVenueLocationOr(
                                upcomingRsvp.getVenueNameOr("")
                            )
                        )
                        .putString(KEY_INDEX_IMAGE_URL, upcomingRsvp.mediaImageUrl)
                        .putString(KEY_INDEX_EVENT_GSON, GsonProvider.getGson().toJson(upcomingRsvp))
                        .build()

                    cellsRequest.setInputData(data)
                    return@map cellsRequest.build() as OneTimeWorkRequest
                } else {
                    return@map null
                }
            }.filterNotNull()
        }

        /**
         * Unlike listUpcomingJobs, this ignores start time and eligibility, and it returns an
         * empty Optional only when there are no upcoming RSVPs.
         */
        fun buildDevJob(context: Context): Optional<WorkRequest> {
            val allMyRsvps = DatabaseHelper.get().core(context).myUpcomingRsvps
            val devUpcomingRsvp = allMyRsvps.firstOrNull()

            if (devUpcomingRsvp == null) {
                return Optional.empty()
            }

            val cellsRequest: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(
                NotifyUpComingConcertJob::class.java
            )
                .addTag("${TAG}_DEV").setInitialDelay(10, TimeUnit.SECONDS)

            val data = Data.Builder()
                .putString(KEY_INDEX_NAME, devUpcomingRsvp.title ?: devUpcomingRsvp.artistName)
                .putString(
                    KEY_INDEX_ADDRESS,
                    devUpcomingRsvp.getVenueLocationOr(
                        devUpcomingRsvp.getVenueNameOr("")
                    )
                )
                .putString(KEY_INDEX_IMAGE_URL, devUpcomingRsvp.mediaImageUrl)
                .putString(KEY_INDEX_EVENT_GSON, GsonProvider.getGson().toJson(devUpcomingRsvp))
                .build()

            cellsRequest.setInputData(data)
            return Optional.of(cellsRequest.build() as OneTimeWorkRequest)
        }

        /**
         * Only the main tag is cancelled; dev requests under the "_DEV" tag stay queued.
         */
        fun cancelJob() {
            WorkJobs.cancel(TAG)
        }

        /**
         * Cancelling first and enqueuing under a unique "_DEV" name keeps at most one dev request
         * around per call.
         */
        fun scheduleDevJob(context: Context) {
            WorkJobs.cancel("${TAG}_DEV")
            Observable
                .fromCallable { buildDevJob(context) }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    DevJobScheduleConsumer(context),
                    DevJobErrorLogger
                )
        }

        fun scheduleJob(context: Context) {
            WorkJobs.cancel(TAG)
            // The cancel above runs before this guard, so when scheduling is blocked or not
            // allowed, existing reminders are removed and none are added.
            if (!SchedulingGuard.isBlocked() && SchedulingGuard.isAllowed(context)) {
                Observable
                    .fromCallable { listUpcomingJobs(context) }
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(
                        ScheduledJobsLogger,
                        JobScheduleErrorLogger
                    )
            }
        }

        /**
         * This consumer enqueues the built requests as one unique group under TAG, rather than
         * logging them.
         */
        private object ScheduledJobsLogger : Consumer<List<OneTimeWorkRequest?>> {
            override fun accept(jobs: List<OneTimeWorkRequest?>) {
                WorkJobs.enqueueUniqueAll(TAG, jobs)
            }
        }

        private object JobScheduleErrorLogger : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                Log2.logWarning(TAG, "scheduleJob error = $error")
            }
        }

        private object DevJobErrorLogger : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                Log2.logWarning("${TAG}_DEV", "scheduleDevJob error = $error")
            }
        }

        /**
         * With an Optional holding a request, the request is enqueued uniquely under "_DEV"; with
         * an empty one, a toast reports that no upcoming event exists.
         */
        class DevJobScheduleConsumer(private val context: Context) :
            Consumer<Optional<WorkRequest>> {
            override fun accept(devJob: Optional<WorkRequest>) {
                Log2.logInfo(
                    "${TAG}_DEV",
                    "scheduleDevJob work = $devJob, isPresent = ${devJob.isPresent}}"
                )

                // buildDevJob only ever wraps a OneTimeWorkRequest, so the cast holds, and an
                // empty Optional becomes null.
                val cellsRequest: OneTimeWorkRequest? = devJob.orElse(null) as OneTimeWorkRequest?

                if (cellsRequest != null) {
                    WorkJobs.enqueueUnique("${TAG}_DEV", cellsRequest)
                } else {
                    ToastUtils.show(context, "No upcoming event found")
                }

            }
        }
    }
}
