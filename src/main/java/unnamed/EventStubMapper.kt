/*
 * Turns an event id into an EventStub that carries the RSVP status read from the DAO for that id.
 */
package unnamed

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.EventStub
import io.reactivex.rxjava3.functions.Function

internal class EventStubMapper(private val dao: ElvavikDao) : Function<Int, EventStub> {
    override fun apply(id: Int): EventStub {
        return EventStub(id, rsvpStatus = dao.getRsvpStatus(id))
    }
}
