/*
 * Lets the search and discover screens hand off what happens to their items and links. The methods
 * that open or act on an item take the FeedSource to navigate with and an optional BitBundle that
 * goes along with the action, and two of them build the listeners that artist and event item menus
 * report to.
 */
package unnamed

import android.content.Context
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle

/**
 * What the search and discover screens do with the items they show; the app implements it in
 * AppSearchActions.
 */
interface SearchActions {
    fun canShowChatBot(): Boolean

    fun createArtistMenuListener(activity: BaseActivity, navigator: FeedSource, elvavikPixel: BitBundle?): ArtistViewHolder7.ActionListener

    fun createEventMenuListener(activity: BaseActivity, navigator: FeedSource, elvavikPixel: BitBundle?): EventMenu.EventMenuListener

    fun handleLink(activity: BaseActivity, navigator: FeedSource, link: String, bitBundle: BitBundle?)

    fun openArtist(navigator: FeedSource, artistStub: ArtistStub, bitBundle: BitBundle?)

    fun openConciergeActivity(activity: BaseActivity)

    fun openEvent(navigator: FeedSource, eventStub: EventStub, bitBundle: BitBundle?)

    fun openFestival(navigator: FeedSource, festivalStub: FestivalStub, bitBundle: BitBundle?)

    /**
     * openTicket, like handleLink, takes the activity besides the navigator, which the other open
     * methods do not.
     */
    fun openTicket(activity: BaseActivity, navigator: FeedSource, ticket: Ticket, bitBundle: BitBundle?)

    fun openUser(navigator: FeedSource, user: User, bitBundle: BitBundle?)

    fun openVenue(navigator: FeedSource, venueStub: VenueStub, bitBundle: BitBundle?)

    fun toggleFollowFestival(context: Context, festivalId: Int, parentId: Int, following: Boolean)
}
