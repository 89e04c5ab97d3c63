/*
 * Loads the current user's review of one event, reading it from the local database and fetching it
 * from the reviews API when the CacheFetcher base asks for new data. A refresh request always
 * triggers the network call, while any other request triggers it only when the cache is empty. The
 * Reviews table URI is the one returned as the URI to watch for changes.
 */
package com.elvavik.screen.event

import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.CacheFetcher
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.model.Review
import com.elvavik.library.core.model.ReviewResponse
import com.elvavik.library.artist_events_ui.reviews.ReviewsApi
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.screen.reviews.reviews
import com.trello.navi2.NaviComponent
import unnamed.BitApiClient
import unnamed.FetcherContext
import unnamed.ReviewFetcher
import unnamed.RxSchedulers

class EventReviewsCacheFetcher : CacheFetcher<ApiCall, Review>, ReviewFetcher {
    private val eventId: Int

    constructor(eventId: Int, bitContext: FetcherContext, naviCompat: NaviComponent) : super(bitContext, naviCompat) {
        this.eventId = eventId
    }

    override fun getCachedData(bitContext: FetcherContext, cacheObservableObject: Any?): Review? {
        // The user id is read from AppPreferences on each call, so the lookup follows whichever
        // user is current at that time.
        return DatabaseHelper.get().reviews(bitContext.context)
            .getEventReview(AppPreferences.peekInstance().userId, eventId)
    }

    override fun getNewData(
        bitContext: FetcherContext,
        request: ApiCall?,
        bundle: Bundle?,
        responseListener: Fetcher.OnResponseListener<Review?>
    ) {
        // The request and bundle arguments are not used; the event id fixed at construction is the
        // only input to the API call.
        val pendingResultObservable = BitApiClient.getSharedRetrofit().create(ReviewsApi::class.java)
            .getEventReview(eventId).subscribeOn(RxSchedulers.background())
        // Response code 1 reports a failure, 0 a success
        pendingResultObservable.subscribe({ reviewResponse: ReviewResponse ->
            if (reviewResponse.review != null) {
                // handleResponse runs with the app context before the listener is told, so
                // whatever it does with the response happens before the success callback.
                reviewResponse.handleResponse(bitContext.context, null)
                responseListener.onResponse(0, null, reviewResponse.review, null)
            } else {
                // A response without a review counts as a failure (code 1) and delivers no review.
                responseListener.onResponse(1, null, null, null)
            }
        }, { throwable: Throwable ->
            responseListener.onResponse(1, throwable, null, null)
        })
    }

    override fun getUrisToWatchForChanges(): List<Uri> {
        return listOf(Tables.Reviews.CONTENT_URI)
    }

    override fun shouldCallGetNewData(request: ApiCall): CacheFetcher.GetNewDataResponse {
        // The request is compared by identity with ApiCall.REFRESH. For example, a REFRESH call
        // returns TRUE, while any other request returns IF_EMPTY_CACHE.
        return if (request === ApiCall.REFRESH) CacheFetcher.GetNewDataResponse.TRUE else CacheFetcher.GetNewDataResponse.IF_EMPTY_CACHE
    }
}
