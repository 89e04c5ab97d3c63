package com.elvavik.screen.event

import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.CacheFetcher
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.model.ReviewResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.screen.reviews.reviews
import unnamed.ApiClient
import unnamed.ApiEndpoints
import unnamed.EmptyLists
import unnamed.FetcherContext
import unnamed.NaviComponent
import unnamed.ReviewResult
import unnamed.RxSchedulers
import unnamed.RxUtils

/**
 * Loads one event's review for the current user. It reads the local database as cache and the API
 * for fresh data.
 */
class EventReviewsCacheFetcher : CacheFetcher<ApiCall, ReviewResult> {
    private val eventId: Int

    constructor(eventId: Int, bitContext: FetcherContext, naviCompat: NaviComponent) : super(bitContext, naviCompat) {
        this.eventId = eventId
    }

    override fun getCachedData(bitContext: FetcherContext, cacheObservableObject: Any?): ReviewResult? {
        // The lookup is keyed by the current user id and this event. With no stored review it
        // returns null, which means an empty cache.
        val eventReview = reviews(DatabaseHelper.get(), bitContext.context)
            .getEventReview(AppPreferences.getPeekInstance().userId, eventId)
        return if (eventReview != null) {
            ReviewResult.fromCache(eventReview)
        } else null
    }

    override fun getNewData(
        bitContext: FetcherContext,
        request: ApiCall?,
        bundle: Bundle?,
        responseListener: Fetcher.OnResponseListener<ReviewResult?>
    ) {
        // The request runs on the background scheduler. The listener is called from the
        // subscription's callbacks.
        val pendingResultObservable = ApiClient.create(ApiEndpoints.DEFAULT)
            .getEventReview(eventId).subscribeOn(RxSchedulers.background())
        // Response code 1 reports a failure, 0 a success
        RxUtils.subscribe(pendingResultObservable,
            { throwable: Throwable ->
                responseListener.onResponse(1, throwable, null, null)
            }
        ) { reviewResponse: ReviewResponse ->
            if (reviewResponse.review != null) {
                // The response is handled before the listener is notified, so its effects are
                // already in place when onResponse runs.
                reviewResponse.handleResponse(bitContext.context, null)
                responseListener.onResponse(0, null, ReviewResult.fromNetwork(reviewResponse.review), null)
            } else {
                // A response without a review counts as a failure (code 1) but still delivers an
                // empty result rather than null.
                responseListener.onResponse(1, null, ReviewResult.empty(), null)
            }
        }
    }

    override fun getUrisToWatchForChanges(): List<Uri> {
        return EmptyLists.listOf(Tables.Reviews.CONTENT_URI)
    }

    override fun shouldCallGetNewData(request: ApiCall): CacheFetcher.GetNewDataResponse {
        // Only the REFRESH instance, compared by identity, always forces a network load. Any other
        // request goes to the network only when the cache is empty.
        return if (request === ApiCall.REFRESH) CacheFetcher.GetNewDataResponse.TRUE else CacheFetcher.GetNewDataResponse.IF_EMPTY_CACHE
    }
}
