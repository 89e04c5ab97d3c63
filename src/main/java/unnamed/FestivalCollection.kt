/*
 * Holds one festival response: the festival stub plus its optional tickets, events, embedded stubs
 * and event-to-festival mappings.
 */
package unnamed

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.model.EmbeddedStubs
import com.elvavik.library.core.model.EventFestivalMapping
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.festivals.models.FestivalResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds instances through FestivalResponseDeserializer instead of by reflection.
 */
@JsonAdapter(FestivalResponseDeserializer::class)
class FestivalCollection(val festivalStub: FestivalStub, val festivalTickets: List<Ticket>?,
                         val eventStubs: List<EventStub>?, val embeddedStubs: EmbeddedStubs?,
                         val eventFestivalMapping: List<EventFestivalMapping>?) : ApiDatabaseObjectCollection() {
    /**
     * Reports no content Uri for this collection.
     */
    override fun getUri(): Uri? {
        return null
    }

}
