package unnamed

import android.content.Context
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.util.BitBundle

/**
 * What the concierge chat's rows open or change: the artist, event, festival and venue screens,
 * a whole result list, an RSVP and a festival follow (screen/concierge/AppConciergeActions).
 */
interface ConciergeActions {
    fun createArtistMenuListener(baseActivity: BaseActivity): ArtistViewHolder7.ActionListener

    fun onSeeAllOfEntity(navigator: FeedSource, entityType: String, query: SearchQuery, analytics: BitBundle?)

    fun openArtist(navigator: FeedSource, artistStub: ArtistStub, sources: BitBundle?)

    fun openEvent(navigator: FeedSource, eventStub: EventStub, sources: BitBundle?)

    fun openFestival(navigator: FeedSource, festivalStub: FestivalStub, sources: BitBundle?)

    fun openVenue(navigator: FeedSource, venueStub: VenueStub, sources: BitBundle?)

    fun rsvpEvent(activity: BaseActivity, eventStub: EventStub)

    fun toggleFollowFestival(context: Context, festivalId: Int, parentId: Int, shouldFollow: Boolean)
}
