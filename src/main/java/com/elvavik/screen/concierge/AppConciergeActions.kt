/*
 * Implements ConciergeActions by handing each request to an existing launcher, fragment or
 * listener instead of doing the work itself. Each constructor dependency is used by one method:
 * mediaActions only by the artist menu listener and followStatusUpdater only by the festival
 * follow toggle. Every open method passes the stub's own id together with the stub and the
 * caller's sources bundle. No state is kept between calls.
 */
package com.elvavik.screen.concierge

import android.content.Context
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.search.results.SearchSingleEntityFragment
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.FestivalLauncher
import com.elvavik.screen.VenueLauncher
import unnamed.ArtistViewHolder7
import unnamed.ArtistMenuListener
import unnamed.ConciergeActions
import unnamed.FeedSource
import unnamed.FollowStatusUpdater
import unnamed.MediaActions

class AppConciergeActions(
    private val mediaActions: MediaActions,
    private val followStatusUpdater: FollowStatusUpdater
) : ConciergeActions {

    /**
     * Builds a new listener on every call, bound to the given activity and the shared
     * mediaActions.
     */
    override fun createArtistMenuListener(baseActivity: BaseActivity): ArtistViewHolder7.ActionListener {
        return ArtistMenuListener(baseActivity, mediaActions)
    }

    override fun onSeeAllOfEntity(
        navigator: FeedSource,
        entityType: String,
        query: SearchQuery,
        analytics: BitBundle?
    ) {
        // The search fragment replaces the caller's current screen and receives query.copy() along
        // with the entity type and analytics bundle. Null is passed where other screens pass
        // transaction options.
        navigator.tryToReplaceSelfWithFragment(SearchSingleEntityFragment.newInstance(query.copy(), entityType, analytics), null)
    }

    override fun openArtist(navigator: FeedSource, artistStub: ArtistStub, sources: BitBundle?) {
        ArtistLauncher.openArtist(navigator, artistStub.id, artistStub, sources)
    }

    override fun openEvent(navigator: FeedSource, eventStub: EventStub, sources: BitBundle?) {
        EventLauncher.openEvent(navigator, eventStub.id, eventStub, sources)
    }

    override fun openFestival(navigator: FeedSource, festivalStub: FestivalStub, sources: BitBundle?) {
        FestivalLauncher.openFestival(navigator, festivalStub.id, festivalStub, sources)
    }

    override fun openVenue(navigator: FeedSource, venueStub: VenueStub, sources: BitBundle?) {
        VenueLauncher.open(navigator, venueStub.id, venueStub, sources)
    }

    /**
     * Unlike the open methods, this needs an activity rather than a navigator, and it passes the
     * whole stub with no sources bundle.
     */
    override fun rsvpEvent(activity: BaseActivity, eventStub: EventStub) {
        EventLauncher.rsvpEvent(activity, eventStub)
    }

    override fun toggleFollowFestival(context: Context, festivalId: Int, parentId: Int, shouldFollow: Boolean) {
        FestivalLauncher.toggleFollowFestival(followStatusUpdater, context, festivalId, parentId, shouldFollow)
    }
}
