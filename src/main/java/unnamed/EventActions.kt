/*
 * Declares the hooks an event screen calls into: a settings property, a factory for one event's
 * sources, and thirteen callbacks for taps and navigation. Eleven of the callbacks take a
 * BaseActivity and a FeedSource navigator. onActionRequiresLogin takes a fragment and a return
 * stack instead of a navigator, and onIndexEventContent takes only the event stub.
 */
package unnamed

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle
import com.trello.navi2.NaviComponent

/**
 * What the event screen asks of the app: its data sources, and the screens and actions that its
 * buttons lead to.
 */
interface EventActions {
    val viewOptions: EventPageSettings

    /**
     * The FetcherContext and NaviComponent come from the caller, and the id selects the event
     * whose sources are returned.
     */
    fun getSources(context: FetcherContext, naviComponent: NaviComponent, eventId: Int): EventSources

    /**
     * Both fragment and returnStack may be null, while actionConfig is required.
     */
    fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, returnStack: BitBundle?, actionConfig: ActionConfig)

    fun onIndexEventContent(eventStub: EventStub)

    fun onLiveStreamUrlClicked(context: BaseActivity, navigator: FeedSource, event: Event, liveStreamUrl: String, sources: BitBundle?)

    fun onNavigateToArtist(context: BaseActivity, navigator: FeedSource, artistId: Int, artistStub: ArtistStub?, sources: BitBundle?)

    fun onNavigateToCalendarSyncSettings(context: BaseActivity, navigator: FeedSource)

    fun onNavigateToFestivalsPage(context: BaseActivity, navigator: FeedSource, festival: FestivalStub, sources: BitBundle?)

    fun onNavigateToFullEventDetails(context: BaseActivity, navigator: FeedSource, description: String?)

    fun onNavigateToVenue(context: BaseActivity, navigator: FeedSource, venueId: Int, venueStub: VenueStub?, sources: BitBundle?)

    fun onPostToEvent(context: BaseActivity, navigator: FeedSource, eventStub: EventStub, sources: BitBundle?)

    /**
     * newRating is a Float, and this interface enforces no range on it.
     */
    fun onRateEvent(context: BaseActivity, navigator: FeedSource, event: Event, newRating: Float)

    fun onReportEventIssue(context: BaseActivity, navigator: FeedSource, eventStub: EventStub)

    fun onShareEvent(context: BaseActivity, navigator: FeedSource, stub: EventStub, destination: ShareTarget)

    /**
     * The ticket must be given, while sources and generatedClickId may be null.
     */
    fun onTicketClicked(context: BaseActivity, navigator: FeedSource, event: Event, ticket: Ticket, sources: BitBundle?, generatedClickId: String?)

    /**
     * The event's own data sources, made for one event.
     */
    interface EventSources {
        fun reviewFetcher(): ReviewFetcher
    }
}
