package unnamed

import com.elvavik.library.core.net.BitApi
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Tracks or untracks one artist on the server. While a change is on its way it is the in-flight
 * tracker, so a screen can show it at once; a failed request drops it.
 */
class TrackerState(private val artistId: Int, private val api: BitApi) {

    fun interface Factory {
        fun create(artistId: Int): TrackerState
    }

    /**
     * The tracked status (1 tracked, anything else untracked) that was sent and not yet refused.
     */
    data class InflightTracker(val status: Int)

    private val updates = PublishRelay.create<Any>()

    @Volatile
    private var inflight: InflightTracker? = null

    /**
     * Ticks whenever the in-flight status changes.
     */
    fun updates(): Observable<Any> = updates

    fun inflightTracker(): InflightTracker? = inflight

    fun setTrackedStatus(status: Int) {
        inflight = InflightTracker(status)
        updates.accept(status)
        Schedulers.io().scheduleDirect {
            val succeeded = try {
                val call = if (status == 1) api.trackArtist(artistId) else api.untrackArtist(artistId)
                call.execute().isSuccessful
            } catch (e: Exception) {
                Log2.logWarning(TAG, "tracking failed", artistId, e)
                false
            }
            if (!succeeded) {
                inflight = null
                updates.accept(status)
            }
        }
    }

    companion object {
        private val TAG = TrackerState::class.java.simpleName
    }
}
