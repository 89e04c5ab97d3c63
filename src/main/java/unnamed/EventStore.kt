package unnamed

import android.content.Context
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventResponse
import javax.inject.Inject

/**
 * Reads one event from the local database and stores an event response there, as EventCache uses it.
 */
class EventStore @Inject constructor() {

    fun loadEvent(context: Context, eventId: Int): Event? = DatabaseHelper.getInstance(context).getEvent(eventId)

    /**
     * The stored event expires CACHE_DURATION from now unless an expiration is given.
     */
    @JvmOverloads
    fun saveEventResponse(
        context: Context,
        response: EventResponse,
        userId: Int,
        eventExpiration: Long = System.currentTimeMillis() + TimeConstants.CACHE_DURATION
    ) {
        response.toEvent(userId, null, eventExpiration).handleResponseSync(context, null)
    }
}
