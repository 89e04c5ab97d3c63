/*
 * Implemented by the concierge chat screen and set on ConciergeChatAdapter. The adapter calls
 * these methods from its row and card click handlers and passes the tapped model.
 */
package unnamed

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.view.AudioControllerButton

/** The taps on the concierge chat's rows, handed from its adapter to the chat screen. */
interface ConciergeChatListener {
    fun onRsvpClicked(eventStub: EventStub)

    fun onArtistPlayClicked(artistPlayerButton: AudioControllerButton, artistStub: ArtistStub)

    fun onEventClicked(eventStub: EventStub)

    /**
     * isAttending is the follow state that the card showed before the tap.
     */
    fun onFollowFestivalClicked(festivalStub: FestivalStub, isAttending: Boolean)

    fun createArtistMenuListener(): ArtistViewHolder7.ActionListener

    fun onArtistClicked(artistStub: ArtistStub)

    fun onSuggestionClicked(query: String)

    fun onFestivalClicked(festivalStub: FestivalStub)

    fun onVenueClicked(venueStub: VenueStub)

    /**
     * text is the carousel header's title, and searchQuery is that header's next query.
     */
    fun onSeeAllClicked(text: String, searchQuery: SearchQuery)
}
