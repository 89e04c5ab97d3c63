package unnamed

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName

/**
 * Object for holding a list of the models that data objects can contain. For example, a data object can contain either
 * an artist or a variety of artists. This object allows you to consolidate a list of that information.
 *
 * @property artistStubs                A list of artist stubs.
 * @property venueStubs                 A list of venue stubs.
 * @property eventStubs                 A list of event stubs
 */
data class DataEmbedded (
    @SerializedName("artists")
    val artistStubs              : List<ArtistStub>?,

    @SerializedName("venues")
    val venueStubs               : List<VenueStub>?,

    @SerializedName("events")
    val eventStubs               : List<EventStub>?
)
