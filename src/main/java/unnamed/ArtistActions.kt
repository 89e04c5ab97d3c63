/*
 * Declares the callbacks the artist screen makes to the app, each taking the hosting BaseActivity
 * and, for most, the FeedSource fn the action came from. Parameters typed with ? may arrive null,
 * so implementations must handle a missing stub, bundle or fragment.
 */
package unnamed

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistInfo
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.util.BitBundle

/**
 * What the artist screen hands to the app: its navigation, login, sharing and indexing. The app
 * implements it in AppArtistActions.
 */
interface ArtistActions {

    /**
     * Flags read by the screen to decide which parts of the view to show.
     */
    val viewOptions: FlagSet

    fun createArtistPostFeedViewCreator(context: BaseActivity): ArtistPostFeedViewCreator

    fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, bitBundle: BitBundle?, config: ActionConfig)

    fun onAddMissingData(context: BaseActivity, fn: FeedSource, artist: ArtistStub)

    fun onIndexArtistContent(artistStub: ArtistStub)

    fun onNavigateToAllArtistPosts(context: BaseActivity, fn: FeedSource, artistStub: ArtistStub, bitBundle: BitBundle?)

    /**
     * The id is always passed, but the stub may be null, so an implementation can't rely on having
     * the stub's details up front.
     */
    fun onNavigateToAllPastEvents(context: BaseActivity, fn: FeedSource, artistId: Int, artistStub: ArtistStub?, bitBundle: BitBundle?)

    fun onNavigateToEvent(context: BaseActivity, fn: FeedSource, eventId: Int, eventStub: EventStub?, bitBundle: BitBundle?)

    fun onNavigateToReviews(context: BaseActivity, fn: FeedSource, artistId: Int)

    fun onNavigateToSimilarArtist(context: BaseActivity, fn: FeedSource, artistId: Int, artistStub: ArtistStub?, bitBundle: BitBundle?)

    /**
     * The event count is passed in on its own because artist may be null.
     */
    fun onShareArtist(context: BaseActivity, fn: FeedSource, artistId: Int, artist: ArtistInfo?, upcomingEventCount: Int, destination: ShareTarget)
}
