/*
 * Adds app content to the Firebase App Indexing index from a WorkManager worker. The companion's
 * index methods pack either a single base-content flag or a name, URI and image string into work
 * Data, then enqueue a uniquely named one-time request. doWork reads the same keys back. In the
 * first case it fetches the user's RSVPs and indexes every going and maybe event in one update. In
 * the second it indexes one item and ends a view action for it. UpdateReceiver re-runs the RSVP
 * path when the indexing update broadcast arrives, and the key constants are the only contract
 * between scheduling and work.
 */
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
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.Indexable
import retrofit2.Call
import retrofit2.Response
import unnamed.BitApiClient
import unnamed.Log2
import unnamed.UserRoutes
import unnamed.WorkJobs

class AddContentToIndexJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Each label is resolved once per worker instance and added as a keyword to every Indexable
     * this worker builds.
     */
    private val concertsLabel = applicationContext.getString(R.string.concerts)
    private val eventsLabel = applicationContext.getString(R.string.events)
    private val ticketsLabel = applicationContext.getString(R.string.tickets)

    private var imageUrl: String? = null

    /**
     * Stubs whose longFormattedTitle is null are skipped, so three stubs with one missing title
     * yield two Indexables, all sent in a single update call.
     */
    fun indexEvents(eventStubs: List<EventStub>) {
        val buildContent = ArrayList<Indexable>()
        for (eventStub in eventStubs) {
            val url = UserRoutes.eventUri(eventStub.id)
            eventStub.longFormattedTitle?.let {
                buildContent.add(buildContent(it, url, "drawable://2131231006"))
            }
        }

        // The spread turns the list into the vararg the update call takes; doWork only calls this
        // with a non-empty list.
        FirebaseAppIndex.getInstance(applicationContext).update(*buildContent.toTypedArray())
    }

    /**
     * Success is returned on every path, including a failed request, a caught exception or missing
     * input, so WorkManager never retries this work.
     */
    override fun doWork(): ListenableWorker.Result {
        if (inputData.getBoolean(KEY_INDEX_BASE_CONTENT, false)) {
            Log2.logWarning(TAG, "indexing all rsvps")
            try {
                // execute blocks until the response arrives, which is allowed here because a
                // Worker's doWork runs off the main thread.
                val callRx: Call<GetMyRsvpsResponse> = BitApiClient.getSharedBitApi().getMyRsvps()
                val response: Response<GetMyRsvpsResponse> = callRx.execute()
                if (response.isSuccessful) {
                    val indexableStubs = ArrayList<EventStub>()
                    // A missing body or a missing going or maybe list contributes nothing, so the
                    // combined list may end up empty and indexing is then skipped.
                    indexableStubs.addAll(response.body()?.goingEvents?.getEventStubsWithEmbeddedData() ?: emptyList())
                    indexableStubs.addAll(response.body()?.maybeEvents?.getEventStubsWithEmbeddedData() ?: emptyList())

                    if (!indexableStubs.isEmpty()) {
                        indexEvents(indexableStubs)
                    }

                }
            } catch (e: Exception) {
                // Any exception from the request or the indexing is logged at debug level and
                // swallowed.
                Log2.logDebug(TAG, e)
            }
        } else {
            val name = inputData.getString(KEY_INDEX_NAME)
            val rawUri = inputData.getString(KEY_INDEX_URI)
            val url: Uri? = if (rawUri != null) Uri.parse(rawUri) else null
            val image_url = inputData.getString(KEY_INDEX_IMAGE_URL)
            // All three values must be present, so an event scheduled with a null
            // longFormattedTitle arrives here without a name and nothing is indexed.
            if (name != null && url != null && image_url != null) {
                Log2.logWarning(TAG, "indexing", name, url)
                this.indexContent(name, url, image_url)
            }
        }

        return ListenableWorker.Result.success()
    }

    /**
     * The Indexable carries the name, the image passed in, the URL as a string, a fixed resource
     * description and a keyword list of the name, the three labels and the imageUrl field.
     */
    fun buildContent(name: String, url: Uri, imageUrl: String): Indexable {
        return Indexable.Builder()
            .setName(name)
            .setImage(imageUrl)
            .setUrl(url.toString())
            .setKeywords(
                *arrayOf<String?>(
                    name,
                    concertsLabel,
                    eventsLabel,
                    ticketsLabel,
                    this.imageUrl
                )
            )
            .setDescription(applicationContext.getString(R.string.buy_tickets))
            .build()

    }

    /**
     * The index is updated before the view action is ended, and the action's metadata has upload
     * turned off.
     */
    fun indexContent(name: String, url: Uri, imageUrl: String) {
        FirebaseAppIndex.getInstance(applicationContext).update(buildContent(name, url, imageUrl))
        val bitAction =
            Action.Builder("ViewAction").setMetadata(Action.Metadata.Builder().setUpload(false))
                .setObject(name, url.toString())
                .build()

        FirebaseUserActions.getInstance(applicationContext).end(bitAction)
    }

    /**
     * Only intents with the App Indexing UPDATE_INDEX action trigger work; null or other intents
     * are ignored, and the actual indexing runs later in the worker.
     */
    class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "com.google.firebase.appindexing.UPDATE_INDEX" == intent.action) {
                indexRsvps()
            }
        }
    }

    companion object IndexScheduler {

        val TAG: String = AddContentToIndexJob::class.java.simpleName

        private const val KEY_INDEX_BASE_CONTENT = "index_base_content"
        private const val KEY_INDEX_NAME = "index_name"
        private const val KEY_INDEX_URI = "index_uri"
        private const val KEY_INDEX_IMAGE_URL = "index_image_url"

        /**
         * The unique work name embeds the artist id, so requests for the same artist share one
         * name, for example "index:artist:42".
         */
        fun indexArtist(artistStub: ArtistStub) {
            val uri = UserRoutes.artistUri(artistStub.id)
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            builder.putString(KEY_INDEX_NAME, artistStub.name)
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            enqueue("index:artist:" + artistStub.id, data)
        }

        /**
         * This is the only request that waits for a connected network, since its worker makes an
         * API call rather than just writing to the local index.
         */
        fun indexRsvps() {
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, true)
            enqueue("index:rsvps", builder.build(), true)
        }

        fun indexEvent(eventStub: EventStub) {
            val uri = UserRoutes.eventUri(eventStub.id)
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            builder.putString(KEY_INDEX_NAME, eventStub.longFormattedTitle)
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            enqueue("index:event:" + eventStub.id, data)
        }

        /**
         * The festival's id is turned into a URI through the event route, the same helper
         * indexEvent uses.
         */
        fun indexFestival(festivalStub: FestivalStub) {
            val uri = UserRoutes.eventUri(festivalStub.id)
            val builder = Data.Builder()
            builder.putBoolean(KEY_INDEX_BASE_CONTENT, false)
            builder.putString(KEY_INDEX_URI, uri.toString())
            builder.putString(KEY_INDEX_NAME, festivalStub.name)
            builder.putString(KEY_INDEX_IMAGE_URL, "drawable://2131231006")
            val data = builder.build()
            enqueue("index:festival:" + festivalStub.id, data)
        }

        /**
         * Every request is tagged with TAG for grouping, while the tag parameter becomes the
         * unique work name handed to WorkJobs.enqueueUnique.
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
