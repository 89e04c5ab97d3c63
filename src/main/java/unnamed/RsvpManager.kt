package unnamed

import com.elvavik.library.artist_events_ui.event.api.EventsApi
import com.google.gson.JsonObject
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends the user's RSVP for one event to the server. While a status is on its way it is the
 * in-flight attendee, so a screen can show it before the event is fetched again; a failed request
 * drops it.
 */
class RsvpManager(private val eventId: Int, private val api: EventsApi) {

    fun interface Factory {
        fun create(eventId: Int): RsvpManager
    }

    /**
     * The RSVP status that was sent and not yet refused.
     */
    data class InflightAttendee(val status: Int)

    private val updates = PublishRelay.create<Any>()

    @Volatile
    private var inflight: InflightAttendee? = null

    /**
     * Ticks whenever the in-flight status changes.
     */
    fun updates(): Observable<Any> = updates

    fun inflightAttendee(): InflightAttendee? = inflight

    fun updateRsvp(status: Int, message: String?) {
        inflight = InflightAttendee(status)
        updates.accept(status)
        val body = JsonObject()
        body.addProperty("status", RsvpStatus.toStatusString(status))
        if (message != null) {
            body.addProperty("message", message)
        }
        api.updateRsvpStatus(eventId, body)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                if (result.isError || result.response()?.isSuccessful != true) {
                    Log2.logWarning(TAG, "rsvp refused", eventId, status)
                    inflight = null
                    updates.accept(status)
                }
            }, { error ->
                Log2.logWarning(TAG, "rsvp failed", eventId, error)
                inflight = null
                updates.accept(status)
            })
    }

    companion object {
        private val TAG = RsvpManager::class.java.simpleName
    }
}
