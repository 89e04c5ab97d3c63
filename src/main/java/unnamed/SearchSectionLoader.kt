/*
 * Loads and pages the items of one search section, turning each SearchResponse into a flat
 * HasMoreList of SectionItem rows. performUpdate picks, per ApiCall, between reusing results
 * embedded in the section, keeping what the RefreshRequest already holds, calling the search
 * endpoint, or returning UnavailableChange without work. The mutable nextQuery is the paging
 * cursor that LOAD_MORE reads. It is seeded from the section and replaced by each delivered
 * response. The companion's buildItems does the conversion: it keeps earlier items unless
 * refreshing, drops a trailing "has more" row, then appends tiles, artists, festivals, events,
 * venues and users in that order.
 */
package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import retrofit2.adapter.rxjava3.Result

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.model.SubscriptionChannel
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import kotlin.math.pow

/**
 * Presenter whose request type is ApiCall and whose cached value is HasMoreList<SectionItem>. The
 * position given here is stamped on every item that buildItems creates.
 */
class SearchSectionLoader(
    val position: Int,
    val section: SearchSection,
    private val searchApi: BitApiClient,
    private val dao: ElvavikDao?,
    private val channelResolver: ChannelResolver?,
    private val scheduler: Scheduler
) : UpdatePresenter<ApiCall, HasMoreList<SectionItem>>(scheduler) {

    /**
     * Cursor for the next page. While it is null, LOAD_MORE returns UnavailableChange and sends no
     * request.
     */
    private var nextQuery: SearchQuery?

    init {
        // Seeded from the embedded results so a LOAD_MORE can continue after those results are
        // shown.
        this.nextQuery = section.searchResults?.nextQuery
    }

    override fun createEmptyUpdate(): CacheUpdate<HasMoreList<SectionItem>> {
        val changes = emptyList<SectionItem>()
        // hasMore is false, so an empty section offers no further loading.
        return CacheUpdate.create(HasMoreList.create(changes, false))
    }

    // Uses the results already embedded in the section instead of hitting the network.
    fun deferResponse(response: SearchResponse, refresh: RefreshRequest<HasMoreList<SectionItem>>): Single<CacheFetcher2.Change> {
        // The body runs only when the Single is subscribed, so the cursor update and the push into
        // refresh happen then, not when deferResponse is called.
        return Single.fromCallable {
            this.nextQuery = response.nextQuery
            // Passing null instead of refresh makes buildItems start from an empty list, so
            // embedded results replace what is shown rather than append.
            refresh.accept(buildItems(
                section,
                position,
                ApiCall.REFRESH,
                null,
                response,
                dao,
                channelResolver
            ))
            CacheFetcher2.Change.NoChange
        }
    }

    // Re-emits the current items with the "has more" flag cleared.
    fun keepExistingItems(refresh: RefreshRequest<HasMoreList<SectionItem>>): Single<CacheFetcher2.Change> {
        // Unlike deferResponse, this reads and pushes the value right away, at call time, before
        // anything subscribes.
        val existing = refresh.value
        refresh.accept(HasMoreList.create(existing?.items ?: emptyList(), false))
        return Single.just<CacheFetcher2.Change>(CacheFetcher2.Change.NoChange)
    }

    private fun fetchSearchPage(
        call: ApiCall,
        query: EndpointSearchQuery,
        refresh: RefreshRequest<HasMoreList<SectionItem>>
    ): Single<CacheFetcher2.Change> {
        // RxUtils2.withErrorHandling turns the Retrofit Result into a Single of SearchResponse,
        // which flatMap hands to SearchResponseHandler.
        @Suppress("UNCHECKED_CAST")
        return RxUtils2.withErrorHandling(searchApi.searchEndpoint(query) as Single<Result<SearchResponse>>)
            .doOnEvent { response, error ->
                if (error != null) {
                    Log2.logWarning("error", "error ", "error:", error)
                } else {
                    // The cursor is set before the handler builds items. On error it keeps its old
                    // value, so a later LOAD_MORE asks for the same page again.
                    nextQuery = response?.nextQuery
                }
            }.flatMap(SearchResponseHandler(refresh, this, call))
    }

    /**
     * REFRESH always rebuilds, from embedded results or the network. UPDATE keeps loaded items.
     * UPDATE_IF_EXPIRED does nothing once items exist. Only LOAD_MORE uses the cursor.
     */
    override fun performUpdate(call: ApiCall, refresh: RefreshRequest<HasMoreList<SectionItem>>): Single<CacheFetcher2.Change> {
        val result = section.searchResults
        return when(call) {
            ApiCall.REFRESH -> {
                if (result != null) {
                    deferResponse(result, refresh)
                } else {
                    // fromSection without a cursor asks for the first page.
                    fetchSearchPage(call, EndpointSearchQuery.fromSection(section), refresh)
                }
            }
            ApiCall.LOAD_MORE -> {
                nextQuery?.let {
                    // The cursor is passed so the endpoint returns the page after the last one
                    // received.
                    fetchSearchPage(call, EndpointSearchQuery.fromSection(section, it), refresh)
                } ?: Single.just(CacheFetcher2.Change.UnavailableChange)
            }
            ApiCall.UPDATE -> {
                if (refresh.value != null) {
                    keepExistingItems(refresh)
                } else if (result != null) {
                    deferResponse(result, refresh)
                } else {
                    fetchSearchPage(call, EndpointSearchQuery.fromSection(section), refresh)
                }
            }
            ApiCall.UPDATE_IF_EXPIRED -> {
                if (refresh.value != null) {
                    // Items are already loaded, so no fetch is made.
                    Single.just(CacheFetcher2.Change.UnavailableChange)
                } else if (result != null) {
                    deferResponse(result, refresh)
                } else {
                    fetchSearchPage(call, EndpointSearchQuery.fromSection(section), refresh)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun shouldSkipRequest(call: ApiCall, isCached: Boolean): Boolean {
        // Example: UPDATE with isCached true is skipped, while REFRESH is never skipped here,
        // cached or not.
        return call != ApiCall.REFRESH && isCached
    }

    /**
     * Runs only on a successful fetch. It passes the real refresh so that, for any call other than
     * REFRESH, the new page is appended to the items already held.
     */
    private class SearchResponseHandler(
        private val refresh: RefreshRequest<HasMoreList<SectionItem>>,
        private val loader: SearchSectionLoader,
        private val call: ApiCall
    ) : Function<SearchResponse, SingleSource<CacheFetcher2.Change>> {
        override fun apply(response: SearchResponse): SingleSource<CacheFetcher2.Change> {
            refresh.accept(buildItems(
                loader.section,
                loader.position,
                call,
                refresh,
                response,
                loader.dao,
                loader.channelResolver
            ))
            return Single.just(CacheFetcher2.Change.NoChange)
        }
    }

    // Orders tiles row by row: the row (top) weighs more than the column (start).
    private class TileLayoutComparator(private val pow: Double) : Comparator<Tile> {
        override fun compare(o1: Tile, o2: Tile): Int {
            // Key = pow × top + start. With 2 columns, pow is 100, so top 1 / start 1 gives 101
            // and top 0 / start 1 gives 1. Rows win as long as start stays below pow. Tiles
            // without a phone layout get 0.0.
            val a1 = o1.layouts?.phone?.let { pow * it.top() + (o1.layouts?.phone?.start() ?: 0) } ?: 0.0

            val a2 = o2.layouts?.phone?.let { pow * it.top() + (o2.layouts?.phone?.start() ?: 0) } ?: 0.0
            return compareValues(a1, a2)
        }
    }

    private class VenueDistanceComparator : Comparator<VenueStub> {
        /**
         * Ascending by DistanceFormatter.distanceKm of each venue's coordinates, so the smallest
         * distance comes first.
         */
        override fun compare(o1: VenueStub, o2: VenueStub): Int {
            return compareValues(
                DistanceFormatter.distanceKm(o1.latitude, o1.longitude),
                DistanceFormatter.distanceKm(o2.latitude, o2.longitude)
            )
        }
    }

    interface SearchFeedFactory {
        /**
         * Creates the loader for one section at its position in the search screen.
         */
        fun create(position: Int, section: SearchSection): SearchSectionLoader
    }

    companion object {

        private fun buildItems(
            section: SearchSection,
            position: Int,
            call: ApiCall,
            refresh: RefreshRequest<HasMoreList<SectionItem>>?,
            response: SearchResponse,
            dao: ElvavikDao?,
            channelResolver: ChannelResolver?
        ): HasMoreList<SectionItem> {
            // A refresh discards the held items, while every other call builds on top of them.
            val isRefresh = call == ApiCall.REFRESH
            val changes = ArrayList<SectionItem>()

            val result = refresh?.value
            val items = result?.items
            if (!isRefresh && items != null) {
                changes.addAll(items)
            }

            // Drop the trailing "has more" item before appending the new page.
            changes.getOrNull(changes.lastIndex).let { item ->
                if (item is SectionItem.SectionHasMore) {
                    // On an empty list getOrNull(-1) returns null, so nothing is removed.
                    changes.remove(item)
                }
            }

            // Horizontal displays use 0. Grids use 1 / column count, e.g. 3 columns → 0.333.
            val tileWidthFraction = when (section.display) {
                SearchSection.Display.HORIZONTAL, SearchSection.Display.HORIZONTAL_CHIP -> 0f
                else -> 1.0f / section.displayColumnCount
            }

            response.tiles?.let { tiles ->
                val pow = 10.0.pow(section.displayColumnCount)
                for (tile in tiles.sortedWith(TileLayoutComparator(pow))) {
                    // For a grid of more than one column, each tile gets its own fraction from its
                    // phone layout width. Example: 2 columns and width 2 give 1.0, a full row.
                    val finalSize = (if (tileWidthFraction == 1.0f || tileWidthFraction == 0.0f) tileWidthFraction else getTileWidthFraction(tile, section.displayColumnCount))
                    changes.add(SectionItem.TileItem(position, tile, finalSize, section.display, section.campaignName))
                }
            }

            if (response.artistStubs?.isNotEmpty() == true) {
                // Track status is loaded into the artists before their items are built.
                response.artistStubs?.let { artists ->
                    dao?.loadMyTrackStatusIntoArtists(artists)
                    for (artist in artists) {
                        changes.add(SectionItem.ArtistItem(position, artist, tileWidthFraction, section.display, section.campaignName))
                    }
                }
            }

            response.festivalStubs?.let {
                for (festival in it) {
                    // Looks up the follow status of the festival's parent for the current user. It
                    // stays null when there is no dao.
                    val festivalParentFollow = dao?.getFollowerStatus(
                        festival.festivalParentId,
                        AppPreferences.peekInstance().userId
                    )
                    changes.add(SectionItem.FestivalItem(
                        position,
                        festival,
                        festivalParentFollow,
                        tileWidthFraction,
                        section.display,
                        section.campaignName
                    ))
                }
            }

            val eventStubs = response.eventStubs
            if (eventStubs?.isNotEmpty() == true) {
                eventStubs.let { events ->
                    dao?.updateAllEventStubsAttendees(events)
                    // Resolve each subscription channel only once per response.
                    val channels = HashMap<String, SubscriptionChannel?>()
                    for (event in eventStubs) {
                        val channelId = event.channel

                        val channel = if (channelId != null) {
                            // The first event with a given channel id calls the resolver and
                            // stores the result in channels. Later events with that id read the
                            // stored channel.
                            channels[channelId] ?: channelResolver?.resolve(channelId).also {
                                channels[channelId] = it
                            }
                        } else null

                        changes.add(SectionItem.EventItem(position, event, channel, tileWidthFraction, section.display, section.campaignName))
                    }
                }
            }

            response.venueStubs?.let { venues ->
                val sortedVenues = venues.sortedWith(VenueDistanceComparator())
                for (venue in sortedVenues) {
                    // Collects this venue's events from the embedded data by venueId. The embedded
                    // list is re-read and filtered once per venue.
                    var events: ArrayList<EventStub>? = response.embedded?.getEventStubsWithEmbeddedData()?.filterTo(ArrayList()) {
                        it.venueId == venue.id
                    }
                    // Fall back to the cached upcoming events of the venue.
                    if (events.isNullOrEmpty()) {
                         // The cached venue detail is read with the flag true. Only events still
                         // upcoming at the current time are kept.
                         events = dao?.getVenueDetail(venue.id, true)?.events?.filterTo(ArrayList()) {
                            DateRangeFormatter.isUpcoming(it, System.currentTimeMillis())
                        }
                    }
                    // Attendee data is updated on whichever list was chosen, which may be null.
                    dao?.updateAllEventStubsAttendees(events)

                    // The distance text comes from the venue's coordinates via
                    // DistanceFormatter.formatDistance.
                    changes.add(SectionItem.VenueItem(position, venue, tileWidthFraction, section.display, section.campaignName, events, DistanceFormatter.formatDistance(venue.latitude, venue.longitude)))
                }
            }

            response.users?.let { users ->
                for (user in users) {
                    // User items carry no display mode, unlike the other item kinds.
                    changes.add(SectionItem.UserItem(position, user, tileWidthFraction, section.campaignName))
                }
            }

            // hasMore comes from section.isBoundsInSection on the response's cursor, not from
            // whether the cursor is null.
            return HasMoreList.create(changes, section.isBoundsInSection(response.nextQuery))
        }

        /**
         * Divides the tile's phone layout width by the column count i. Without a phone layout the
         * width is 1. Example: i = 3 and width 2 give 0.667, while no layout gives 0.333.
         */
        fun getTileWidthFraction(tile: Tile, i: Int): Float {
            var width = 1.0f
            if (tile.layouts != null && tile.layouts?.phone != null) {
                width = tile.layouts?.phone?.width()!!.toFloat()
            }
            return width / i
        }
    }
}
