package unnamed

import com.elvavik.library.core.model.Artist
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.AttendeeMap
import com.elvavik.library.core.model.EventOnly
import com.elvavik.library.core.model.EventOnlyStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.venue.Venue
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName

/**
 * Class to handle chat responses.
 *
 * @property embedded                   Generic wrapper for embedded data objects
 * @property eventStubs                 The event stubs.
 * @property artistStubs                The artist stubs.
 * @property festivalStubs              The festival stubs.
 * @property venueStubs                 The venue stubs.
 * @property venue                      The venue object
 * @property artist                     The artist object.
 * @property festival                   The festival object.
 * @property event                      The event object.
 * @property displayTicketCount         The ticket count to display.
 * @property ticketStubs                The list of tickets.
 * @property similarArtists             The list of similar artists.
 * @property attendees                  The attendees.
 * @property links                      The links
 */
data class ChatData (
    @SerializedName("_embedded"             )       val embedded            : DataEmbedded?,
    @SerializedName("events"                )       val eventStubs          : List<EventOnlyStub>?,
    @SerializedName("artists"               )       val artistStubs         : List<ArtistStub>?,
    @SerializedName("festivals"             )       val festivalStubs       : List<FestivalStub>?,
    @SerializedName("venues"                )       val venueStubs          : List<VenueStub>?,
    @SerializedName("venue"                 )       val venue               : Venue?,
    @SerializedName("artist"                )       val artist              : Artist?,
    @SerializedName("festival"              )       val festival            : FestivalStub?,
    @SerializedName("event"                 )       val event               : EventOnly?,
    // Ticket fields
    @SerializedName("display_ticket_count"  )       val displayTicketCount  : Int?,
    @SerializedName("tickets"               )       val ticketStubs         : List<Ticket>?,
    @SerializedName("similar_artists"       )       val similarArtists      : List<ArtistStub>?,
    @SerializedName("attendees"             )       val attendees           : AttendeeMap?,
    @SerializedName("_links"                )       val links               : ChatLinks?
)
