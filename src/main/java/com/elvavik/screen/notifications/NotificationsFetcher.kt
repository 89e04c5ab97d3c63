/*
 * Keeps the cached list of notification groups up to date, loaded from elvavikDao.notifications
 * and tied to the ActivityFeedGroups content URI. It decides when the memory and disk copies are
 * stale and calls the notifications API when needed. Disk staleness follows a stored notifications
 * expiration, which moves DEFAULT_EXPIRY_MS ahead after each successful expired-data fetch. Memory
 * staleness follows the age of the cached value. Fetches report NoChange, and loading more is
 * reported as unavailable.
 */
package com.elvavik.screen.notifications

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ActivityFeedGroup

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

import unnamed.BitApiClient
import unnamed.CacheBuilder
import unnamed.CacheExpiry
import unnamed.CacheFetcher2
import unnamed.CacheUpdate
import unnamed.CachedDataUpdater
import unnamed.Log2
import unnamed.RefreshRequest
import unnamed.Observables
import unnamed.TimeConstants
import unnamed.isExpired

class NotificationsFetcher(private val coreApi: BitApiClient,
                           private val elvavikDao: ElvavikDao,
                           private val listExpirations: CacheExpiry,
                           scheduler: Scheduler) : CachedDataUpdater<List<ActivityFeedGroup>>(scheduler, CacheBuilder.Builder.create(loader = { elvavikDao.notifications }), Tables.ActivityFeedGroups.CONTENT_URI) {
    // The expiration is read on every access, so a new value set by updateExpiredData counts at
    // the very next check.
    private val isDataExpired: Boolean
        get() = listExpirations.getNotificationsExpiration().isExpired()

    override fun createEmptyUpdate(): CacheUpdate<List<ActivityFeedGroup>> {
        return CacheUpdate.ListStateBuilder.create()
    }

    // Whenever a memory value exists, the disk copy counts as expired regardless of
    // isMemoryCacheExpired. Without one, the stored expiration decides.
    override fun isDiskCacheConsideredExpired(inMemoryCachedValue: List<ActivityFeedGroup>?, isMemoryCacheExpired: Boolean): Boolean {
        return if (inMemoryCachedValue != null) {
            true
        } else isDataExpired
    }

    override fun isDiskCacheValueExpired(diskCacheValue: List<ActivityFeedGroup>): Boolean {
        return isDataExpired
    }

    override fun isMemoryCacheValueExpired(inMemoryCachedValue: List<ActivityFeedGroup>, updatedAt: Long): Boolean {
        Log2.logWarning(TAG, "isMemoryCacheValueExpired?")
        // Purely age-based and independent of the stored expiration: a value updated ten seconds
        // ago stays fresh while DEFAULT_EXPIRY_MS is longer than that.
        return System.currentTimeMillis() - updatedAt > TimeConstants.DEFAULT_EXPIRY_MS
    }

    override fun loadMoreData(cache: RefreshRequest<List<ActivityFeedGroup>?>): Single<CacheFetcher2.Change> {
        // There is no paging, so every request to load more returns UnavailableChange.
        return Single.just(CacheFetcher2.Change.UnavailableChange)
    }

    public override fun updateExpiredData(cache: RefreshRequest<List<ActivityFeedGroup>?>): Single<CacheFetcher2.Change> {
        // The expiration moves forward only on success. After a failed request the data still
        // reads as expired at the next check.
        return Observables.applySchedulers(coreApi.getNotifications(2)
                .doOnSuccess { listExpirations.setNotificationsExpiration(System.currentTimeMillis() + TimeConstants.DEFAULT_EXPIRY_MS) })
                .map { CacheFetcher2.Change.NoChange }
    }

    override fun refreshData(cache: RefreshRequest<List<ActivityFeedGroup>?>): Single<CacheFetcher2.Change> {
        // Unlike updateExpiredData, this leaves the stored expiration untouched.
        return Observables.applySchedulers(coreApi.getNotifications(1))
                .map { CacheFetcher2.Change.NoChange }
    }

    companion object {
        private val TAG = NotificationsFetcher::class.java.simpleName
    }

}
