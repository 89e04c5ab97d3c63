/*
 * Describes a feed item as a set of optional subjects it may carry, such as an artist, event,
 * venue, ticket, user, post, festival or search context. Only activityFeedItemId is non-null, so
 * readers must handle every other value being absent.
 */
package unnamed

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Post
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile

interface ActivityFeedSource {

    /**
     * The subject values are independent: nothing here requires exactly one of them to be set.
     */
    val artistStub: ArtistStub?

    val eventStub: EventStub?

    val venueStub: VenueStub?

    val ticket: Ticket?

    val activityFeedItemId: Int

    val campaignName: String?

    val searchQuery: SearchQuery?

    val searchSections: List<SearchSection>?

    val searchSponsor: Tile.Sponsor?

    val user: User?

    val post: Post?

    val festivalStub: FestivalStub?

    val fieldThatMightBeActivityFeedVerb: String?

    val trigger: String?
}
