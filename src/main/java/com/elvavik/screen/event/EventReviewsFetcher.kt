/*
 * Keeps a cached copy of the current user's review of one event. The superclass gets a loader that
 * reads the review from the local reviews DAO, plus the reviews table URI. When the disk copy is
 * no longer fresh, or a refresh is requested, the review is fetched from the API and written
 * locally through handleResponseSync. The change returned only says whether a review came back.
 * The in-memory value never expires and there is no paging.
 */
package com.elvavik.screen.event

import android.content.Context

import com.elvavik.library.core.database.Tables
import com.elvavik.screen.reviews.ReviewsDao

import unnamed.CacheBuilder
import unnamed.CacheFetcher2
import unnamed.CachedDataUpdater
import unnamed.CacheState
import unnamed.CacheUpdate
import unnamed.CurrentUser
import unnamed.ReviewCacheValue
import unnamed.ReviewsApi
import unnamed.Scheduler
import unnamed.Single

class EventReviewsFetcher(
    private val eventId: Int,
    private val context: Context,
    currentUser: CurrentUser,
    private val reviewsDao: ReviewsDao,
    private val reviewsApi: ReviewsApi,
    scheduler: Scheduler
) : CachedDataUpdater<ReviewCacheValue>(
    scheduler,
    CacheBuilder.build { cacheValue -> loadEventReview(reviewsDao, currentUser, eventId, cacheValue) },
    Tables.Reviews.CONTENT_URI
) {

    companion object {
        /**
         * This sits in the companion so the lambda passed to the superclass constructor can call
         * it using only constructor parameters, since no instance exists yet at that point.
         */
        @JvmStatic
        fun loadEventReview(
            reviewsDao: ReviewsDao,
            currentUser: CurrentUser,
            eventId: Int,
            cacheValue: ReviewCacheValue?
        ): ReviewCacheValue {
            return ReviewCacheValue.of(reviewsDao.getEventReview(currentUser.userId, eventId))
        }
    }

    interface InjectorFactory {
        fun create(eventId: Int): EventReviewsFetcher
    }

    override fun createEmptyUpdate(): CacheUpdate<ReviewCacheValue> = CacheUpdate.build(
        ReviewCacheValue.empty()
    )

    override fun isMemoryCacheValueExpired(inMemoryCachedValue: ReviewCacheValue, updatedAt: Long): Boolean = false

    override fun isDiskCacheValueExpired(diskCacheValue: ReviewCacheValue): Boolean {
        return !diskCacheValue.isFresh()
    }

    override fun loadMoreData(cache: CacheState): Single<CacheFetcher2.Change> {
        return Single.just(CacheFetcher2.Change.UnavailableChange)
    }

    // For example, a response with a review is written locally and yields NoChange, while a
    // response whose review is null writes nothing and yields EmptyChange.
    override fun refreshData(cache: CacheState): Single<CacheFetcher2.Change> {
        return reviewsApi.fetchReview(eventId)
                .doOnSuccess { it.review?.handleResponseSync(context, null) }
                .map { if (it.review != null) CacheFetcher2.Change.NoChange else CacheFetcher2.Change.EmptyChange }
    }

    override fun updateExpiredData(cache: CacheState): Single<CacheFetcher2.Change> {
        return refreshData(cache)
    }

}
