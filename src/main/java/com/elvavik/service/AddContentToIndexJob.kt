package com.elvavik.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvavik.R
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.GetMyRsvpsResponse
import retrofit2.Call
import retrofit2.Response
import unnamed.BitApiClient
import unnamed.Log2
import unnamed.UserRoutes
import unnamed.WorkJobs
import unnamed.b25
import unnamed.f66
import unnamed.k8
import unnamed.q45
import unnamed.t8

/**
 * Worker with two modes chosen by KEY_INDEX_BASE_CONTENT. When true, it fetches the user's RSVPs
 * and indexes them all. Otherwise it indexes one item described by the name, URI and image keys.
 */
class AddContentToIndexJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    private val concertsLabel = applicationContext.getString(R.string.concerts)
    private val eventsLabel = applicationContext.getString(R.string.events)
    private val ticketsLabel = applicationContext.getString(R.string.tickets)

    private var imageUrl: String? = null

    /**
     * Events without a longFormattedTitle are skipped. The rest are handed over in a single call,
     * so an empty list still makes that call.
     */
    fun indexEvents(eventStubs: List<EventStub>) {
        val buildContent = ArrayList<f66>()
        for (eventStub in eventStubs) {
            val url = UserRoutes.eventUri(eventStub.getId())
            eventStub.longFormattedTitle?.let {
                buildContent.add(buildContent(it, url, "drawable://2131231006"))
            }
        }

        b25.a(applicationContext).b(*buildContent.toTypedArray())
    }

    override fun doWork(): ListenableWorker.Result {
        // A missing flag reads as false, so any request without it is treated as a single-item
        // job.
        if (inputData.getBoolean(KEY_INDEX_BASE_CONTENT, false)) {
            Log2.logWarning(TAG, "indexing all rsvps")
            try {
                val callRx: Call<GetMyRsvpsResponse> = BitApiClient.getSharedBitApi().getMyRsvps()
                // This is a blocking call, which is acceptable here because Worker runs doWork off
                // the main thread.
                val response: Response<GetMyRsvpsResponse> = callRx.execute()
                if (response.isSuccessful) {
                    val indexableStubs = ArrayList<EventStub>()
                    // Going events come before maybe events. A null body or a null list adds
                    // nothing.
                    indexableStubs.addAll(response.body()?.goingEvents?.eventStubsWithEmbeddedData ?: emptyList())
                    indexableStubs.addAll(response.body()?.maybeEvents?.eventStubsWithEmbeddedData ?: emptyList())

                    if (!indexableStubs.isEmpty()) {
                        indexEvents(indexableStubs)
                    }

                }
            } catch (e: Exception) {
                // Errors are only logged. The job still reports success below, so a failed fetch
                // is not retried.
                Log2.logDebug(TAG, e)
            }
        } else {
            val name = inputData.getString(KEY_INDEX_NAME)
            val rawUri = inputData.getString(KEY_INDEX_URI)
            val url: Uri? = if (rawUri != null) Uri.parse(rawUri) else null
            val image_url = inputData.getString(KEY_INDEX_IMAGE_URL)
            // All three values are required. If any is missing, nothing is indexed and the job
            // still succeeds.
            if (name != null && url != null && image_url != null) {
                Log2.logWarning(TAG, "indexing", name, url)
                this.indexContent(name, url, image_url)
            }
        }

        // Both branches always report success, whatever happened above.
        return ListenableWorker.Result.success()
    }

    /**
     * The keyword list pairs the item name with the three localized labels read at construction.
     */
    fun buildContent(name: String, url: Uri, imageUrl: String): f66 {
        return f66.a()
            .f(name)
            .d(imageUrl)
            .g(url.toString())
            .e(
                *arrayOf<String?>(
                    name,
                    concertsLabel,
                    eventsLabel,
                    ticketsLabel,
                    this.imageUrl
                )
            )
            .c(applicationContext.getString(R.string.buy_tickets))
            .a()

    }

    /**
     * Besides adding the item, this records a view action under the same URL and name.
     */
    fun indexContent(name: String, url: Uri, imageUrl: String) {
        b25.a(applicationContext).b(buildContent(name, url, imageUrl))
        val bitAction =
            k8.a("ViewAction").c(t8().a(false)).e(url.toString())
                .d(name)
                .a()

        q45.b(applicationContext).a(bitAction)
    }

    /**
     * Only the Firebase App Indexing UPDATE_INDEX broadcast triggers a rebuild; null or other
     * intents are ignored.
     */
    class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "com.google.firebase.appindexing.UPDATE_INDEX" == intent.action) {
                indexRsvps()
            }
        }
    }

    companion object IndexScheduler {

        /**
         * Used both as the log tag and as the WorkManager tag on every request from this class.
         */
        val TAG: String = AddContentToIndexJob::class.java.simpleName

        /**
         * These keys are written by the schedulers below and read back in doWork. Both sides must
         * stay in step.
         */
        private const val KEY_INDEX_BASE_CONTENT = "index_base_content"
        private const val KEY_INDEX_NAME = "index_name"
        private const val KEY_INDEX_URI = "index_uri"
        private const val KEY_INDEX_IMAGE_URL = "index_image_url"

        /**
         * The unique work name embeds the id, so requests for different artists never share a
         * name, e.g. "index:artist:42".
         */
        fun indexArtist(artistStub: ArtistStub) {
            val uri = UserRoutes.artistUri(artistStub.getId())
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            builder.putString(KEY_INDEX_NAME, artistStub.getName())
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            enqueue("index:artist:" + artistStub.getId(), data)
        }

        /**
         * Only this mode needs the network, because it calls the API. Single-item jobs carry
         * everything in their input data.
         */
        fun indexRsvps() {
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, true)
            enqueue("index:rsvps", builder.build(), true)
        }

        fun indexEvent(eventStub: EventStub) {
            val uri = UserRoutes.eventUri(eventStub.getId())
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            // longFormattedTitle may be null. The worker then finds no name and skips indexing.
            builder.putString(KEY_INDEX_NAME, eventStub.longFormattedTitle)
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            enqueue("index:event:" + eventStub.getId(), data)
        }

        fun indexFestival(festivalStub: FestivalStub) {
            val uri = UserRoutes.eventUri(festivalStub.getId())
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            builder.putString(KEY_INDEX_NAME, festivalStub.getName())
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            // The "festival" prefix keeps these names apart from "index:event:" ones with the same
            // id.
            enqueue("index:festival:" + festivalStub.getId(), data)
        }

        /**
         * The tag is passed as the unique work name. triggerOnNetworkAvailable adds a CONNECTED
         * network constraint.
         */
        fun enqueue(tag: String, data: Data, triggerOnNetworkAvailable: Boolean = false) {
            val builder = OneTimeWorkRequest.Builder(AddContentToIndexJob::class.java)
            val requestBuilder = builder.addTag(TAG)
                .setInputData(data)
            if (triggerOnNetworkAvailable) {
                val constraints =
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                requestBuilder.setConstraints(constraints)
            }

            WorkJobs.enqueueUnique(tag, requestBuilder.build() as OneTimeWorkRequest)
        }
    }
}
