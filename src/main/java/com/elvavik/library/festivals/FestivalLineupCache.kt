/*
 * Keeps one festival's lineup as a list of section items, built from the local festival store and
 * refreshed from the festival API. The base updater builds each value with lineupFor, which reads
 * the stored event stubs and turns them into items through mapEvents. Disk expiry depends on the
 * per-festival record in the expirations cache, and memory values expire after an hour.
 * Refreshing, updating expired data and loading more with no value all run refreshData, which
 * fetches the festival, clears its stored rows, renews its expiration and syncs the new
 * collection.
 */
package com.elvavik.library.festivals

import android.content.Context
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.ExpirationsCache
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.model.SubscriptionChannel
import com.elvavik.library.core.screen.search.model.SearchSection.Display
import com.elvavik.library.festivals.api.BitFestivalApi
import unnamed.CacheBuilder
import unnamed.CacheFetcher2.Change
import unnamed.CacheUpdate
import unnamed.CachedDataUpdater
import unnamed.ChannelResolver
import unnamed.FestivalCollection
import unnamed.FestivalRepository
import unnamed.RefreshRequest
import unnamed.RxUtils2
import unnamed.SectionItem
import unnamed.applySchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Each cache serves one festival; position and display are stamped on every item mapEvents builds.
 */
class FestivalLineupCache(
    private val context: Context,
    private val festivalId: Int,
    private val position: Int,
    private val display: Display,
    private val dao: ElvavikDao?,
    private val festivalStore: FestivalRepository,
    private val channelResolver: ChannelResolver,
    private val festivalApi: BitFestivalApi,
    private val expirations: ExpirationsCache,
    scheduler: Scheduler,
) : CachedDataUpdater<HasMoreList<SectionItem>>(
    scheduler, CacheBuilder.create<HasMoreList<SectionItem>> { lineupFor(position, display, dao, channelResolver, festivalStore, festivalId, it) }, Tables.FestivalStubs.CONTENT_URI
) {

    override fun createEmptyUpdate(): CacheUpdate<HasMoreList<SectionItem>> = CacheUpdate.create(HasMoreList.empty<SectionItem>())

    override fun isDiskCacheConsideredExpired(data: HasMoreList<SectionItem>?, isCurrentLocation: Boolean): Boolean = isLineupExpired(data, isCurrentLocation)

    override fun isDiskCacheValueExpired(data: HasMoreList<SectionItem>): Boolean = isDiskValueExpired(data)

    override fun isMemoryCacheValueExpired(data: HasMoreList<SectionItem>, timestamp: Long): Boolean = isMemoryValueExpired(data, timestamp)

    override fun loadMoreData(request: RefreshRequest<HasMoreList<SectionItem>>): Single<Change> {
        unnamed.Log2.logWarning(TAG, "loadMoreData")
        // With no value loaded yet, there is nothing to extend, so loading more falls back to a
        // full refresh.
        if (request.value == null) {
            return refreshData(request)
        }

        // The lineup is only loaded as a whole; there is no further page.
        return Single.just<Change>(Change.UnavailableChange)
    }

    // Neither argument affects the result; only the expiration stored for festivalId decides
    // whether the disk copy counts as expired.
    fun isLineupExpired(lineup: HasMoreList<SectionItem>?, isCurrentLocation: Boolean): Boolean {
        unnamed.Log2.logWarning(TAG, "isDiskCacheConsideredExpired?", isCurrentLocation, expirations.isFestivalLineupExpired(festivalId))
        return expirations.isFestivalLineupExpired(festivalId)
    }

    // Always false, so a lineup read from disk is never judged stale by its content alone.
    fun isDiskValueExpired(lineup: HasMoreList<SectionItem>): Boolean {
        unnamed.Log2.logWarning(TAG, "isDiskCacheValueExpired")
        return false
    }

    override fun refreshData(request: RefreshRequest<HasMoreList<SectionItem>>): Single<Change> {
        unnamed.Log2.logWarning(TAG, "refreshing festival lineup data")
        // When the response carries no API error, the festival's stored rows are deleted and its
        // lineup expiration is renewed.
        return RxUtils2.withErrorHandling(festivalApi.getFestival(festivalId)
            .doOnSuccess(Consumer { response ->
                if (unnamed.ApiError.fromResult(response) != null) {
                    return@Consumer
                }
                val collection: FestivalCollection = response.response()!!.body() as FestivalCollection
                festivalStore.deleteFestival(festivalId)
                expirations.updateFestivalLineupExpiration(festivalId)
            }))
            .doOnSuccess { collection ->
                festivalStore.deleteFestival(festivalId)
                expirations.updateFestivalLineupExpiration(festivalId)
                // After the old rows are cleared, the fetched collection is synced into the
                // festival store.
                FestivalRepository.`syncFestivals$default`(festivalStore, context, collection, 0L, 4, null)
            }
            .applySchedulers()
            .map(StateMapper)
    }

    // Age is measured from the stored timestamp: a value stored at 10:00:00.000 is still fresh at
    // exactly 11:00:00.000 (3600000 ms is not greater) and expired one millisecond later.
    fun isMemoryValueExpired(lineup: HasMoreList<SectionItem>, timestamp: Long): Boolean {
        unnamed.Log2.logWarning(TAG, "isMemoryCacheValueExpired?")
        // Values held in memory expire after one hour.
        return System.currentTimeMillis() - timestamp > 3600000L
    }

    override fun updateExpiredData(request: RefreshRequest<HasMoreList<SectionItem>>): Single<Change> {
        unnamed.Log2.logWarning(TAG, "updateExpiredData")
        return refreshData(request)
    }

    // Maps any fetched collection to NoChange, so refreshData reports no change whatever the
    // response held.
    object StateMapper : Function<FestivalCollection, Change> {

        override fun apply(collection: FestivalCollection): Change {
            return Change.NoChange
        }
    }

    companion object {

        val TAG: String = FestivalLineupCache::class.java.simpleName

        /**
         * The data argument is not used; the lineup always comes from the store.
         */
        private fun lineupFor(position: Int, display: com.elvavik.library.core.screen.search.model.SearchSection.Display, dao: ElvavikDao?, channelProvider: ChannelResolver, festivalStore: FestivalRepository, festivalId: Int, data: HasMoreList<SectionItem>?): HasMoreList<SectionItem> {
            @Suppress("UNCHECKED_CAST")
            val collection = FestivalRepository.`getFestivalLineup$default`(festivalStore, festivalId, 0, 2, null) as List<EventStub>
            return mapEvents(position, display, dao, channelProvider, collection)
        }

        private fun mapEvents(sectionPosition: Int, display: Display, dao: ElvavikDao?, channelProvider: ChannelResolver?, collection: List<EventStub>?): HasMoreList<SectionItem> {
            val eventItems = ArrayList<SectionItem>()
            // Grid items get a span of 0.5; every other display gets 1.
            val spanPercent = if (display == Display.GRID) 0.5f else 1f
            if (collection != null && !collection.isEmpty()) {
                // Friend attendees are loaded into the stubs only when a DAO is present.
                dao?.loadFriendAttendeesIntoEvents(collection)
                // Resolved channels are cached per id for this call, so stubs sharing a channel
                // resolve it once; a null result is stored but resolved again for the next stub
                // with that id, since the null check cannot tell it from a miss.
                val channelCache = LinkedHashMap<String, SubscriptionChannel?>()
                for (i in collection.indices) {
                    val stub = collection[i]
                    val channelId = stub.channel
                    var channel: SubscriptionChannel?
                    if (channelId != null) {
                        channel = channelCache[channelId]
                        if (channel == null) {
                            channel = channelProvider?.resolve(channelId)
                            channelCache[channelId] = channel
                        }
                    } else {
                        channel = null
                    }
                    val item: SectionItem = SectionItem.EventItem(sectionPosition, stub, channel, spanPercent, display, null)
                    eventItems.add(item)
                }
            }
            // hasMore is false because the whole lineup is in one list; a null or empty collection
            // gives an empty list.
            return HasMoreList.create(eventItems, false)
        }
    }

    // Builds a cache for one festival at a given section position and display.
    interface Factory {
        fun create(festivalId: Int, position: Int, display: Display?): FestivalLineupCache
    }
}
