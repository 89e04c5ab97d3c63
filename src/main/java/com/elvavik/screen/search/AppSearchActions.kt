/*
 * Implements the search screen's action callbacks by routing each one to a launcher, handler or
 * opener, using the media actions and follow updater given at construction. Open calls take the id
 * from the stub or model and pass it along with the stub, the navigator and the tracking bundle.
 * Menu listeners are built anew on each call. Ticket opening adds a click id generated from the
 * ticket.
 */
package com.elvavik.screen.search

import android.content.Context
import com.elvavik.activity.MainActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.FestivalLauncher
import com.elvavik.screen.VenueLauncher
import unnamed.ArtistMenuListener
import unnamed.ArtistViewHolder7
import unnamed.ChatBotFeature
import unnamed.DeepLinkHandler
import unnamed.EventMenuHandler
import unnamed.EventMenu
import unnamed.FeedSource
import unnamed.FollowStatusUpdater
import unnamed.MediaActions
import unnamed.SearchActions
import unnamed.TicketLinkOpener
import unnamed.TrackingUtils
import unnamed.UserLauncher

class AppSearchActions(
    private val mediaActions: MediaActions,
    private val followStatusUpdater: FollowStatusUpdater
) : SearchActions {

    override fun canShowChatBot(): Boolean = ChatBotFeature.instance.isEnabled

    /**
     * The navigator and elvavikPixel bundle are accepted but not passed on; only the activity and
     * media actions reach the artist listener.
     */
    override fun createArtistMenuListener(activity: BaseActivity, navigator: FeedSource,
                                          elvavikPixel: BitBundle?): ArtistViewHolder7.ActionListener {
        return ArtistMenuListener(activity, mediaActions)
    }

    /**
     * Unlike the artist listener, the event handler also receives the navigator and the bundle.
     */
    override fun createEventMenuListener(activity: BaseActivity, navigator: FeedSource,
                                         elvavikPixel: BitBundle?): EventMenu.EventMenuListener {
        return EventMenuHandler(activity, navigator, mediaActions, elvavikPixel)
    }

    override fun handleLink(activity: BaseActivity, navigator: FeedSource, link: String, bitBundle: BitBundle?) {
        DeepLinkHandler.handleLink(activity, navigator, link, bitBundle)
    }

    override fun openArtist(navigator: FeedSource, artistStub: ArtistStub, bitBundle: BitBundle?) {
        ArtistLauncher.openArtist(navigator, artistStub.id, artistStub, bitBundle)
    }

    /**
     * Only a MainActivity can start the concierge; for any other activity the `as?` cast yields
     * null and the method returns without doing anything.
     */
    override fun openConciergeActivity(activity: BaseActivity) {
        (activity as? MainActivity ?: return).startConcierge()
    }

    override fun openEvent(navigator: FeedSource, eventStub: EventStub, bitBundle: BitBundle?) {
        EventLauncher.openEvent(navigator, eventStub.id, eventStub, bitBundle)
    }

    override fun openFestival(navigator: FeedSource, festivalStub: FestivalStub, bitBundle: BitBundle?) {
        FestivalLauncher.openFestival(navigator, festivalStub.id, festivalStub, bitBundle)
    }

    override fun openTicket(activity: BaseActivity, navigator: FeedSource, ticket: Ticket, bitBundle: BitBundle?) {
        // The click id is generated from the ticket and handed to the opener together with the
        // bundle; the navigator is not used here.
        val generatedClickId = TrackingUtils.generateClickId(ticket)
        TicketLinkOpener(activity).openTicket(ticket, bitBundle, generatedClickId)
    }

    override fun openUser(navigator: FeedSource, user: User, bitBundle: BitBundle?) {
        // Passes null in the second slot, followed by the user's id and the user object.
        UserLauncher.openUser(navigator, null, user.id, user, bitBundle)
    }

    override fun openVenue(navigator: FeedSource, venueStub: VenueStub, bitBundle: BitBundle?) {
        VenueLauncher.open(navigator, venueStub.id, venueStub, bitBundle)
    }

    override fun toggleFollowFestival(context: Context, festivalId: Int, parentId: Int, following: Boolean) {
        FestivalLauncher.toggleFollowFestival(followStatusUpdater, context, festivalId, parentId, following)
    }

}
