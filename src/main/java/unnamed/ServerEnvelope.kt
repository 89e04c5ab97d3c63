package unnamed

import com.elvavik.library.core.model.Artist
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.AttendeeMap
import com.elvavik.library.core.model.EmbeddedStubs
import com.elvavik.library.core.model.EventOnly
import com.elvavik.library.core.model.EventOnlyStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.QueryKey
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.google.gson.annotations.SerializedName

/**
 * One message of the concierge chat socket, as ChatRepositoryImpl reads it: its type, the text
 * or hints it carries, and for "data" the function that ran, its query and what it found.
 */
class ServerEnvelope(
    @SerializedName("type") val type: String? = null,
    @SerializedName("message_id") val messageId: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("hints") val hints: List<String>? = null,
    @SerializedName("responses") val responses: List<String>? = null,
    @SerializedName("function") val function: String? = null,
    @SerializedName("query") val query: SearchQuery? = null,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("error_code") val errorCode: String? = null,
) {
    class Data(
        @SerializedName("_embedded") val embedded: EmbeddedStubs? = null,
        @SerializedName("_links") val links: Links? = null,
        @SerializedName("artists") val artistStubs: List<ArtistStub>? = null,
        @SerializedName("venues") val venueStubs: List<VenueStub>? = null,
        @SerializedName("events") val eventStubs: List<EventOnlyStub>? = null,
        @SerializedName("festivals") val festivalStubs: List<FestivalStub>? = null,
        @SerializedName("artist") val artist: Artist? = null,
        @SerializedName("similar_artists") val similarArtists: List<ArtistStub>? = null,
        @SerializedName("event") val event: EventOnly? = null,
        @SerializedName("venue") val venue: Venue? = null,
        @SerializedName("festival") val festival: FestivalStub? = null,
        @SerializedName("tickets") val ticketStubs: List<Ticket>? = null,
        @SerializedName("display_ticket_count") val displayTicketCount: Int? = null,
        @SerializedName("attendees") val attendees: AttendeeMap? = null,
    )

    /** The query as the server understood it. */
    class Links(@SerializedName("query_info") val queryInfo: QueryKey? = null)
}
