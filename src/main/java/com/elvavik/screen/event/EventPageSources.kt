/*
 * Supplies the event page's review fetcher. It creates the fetcher from the constructor arguments
 * on the first reviewFetcher call and returns that same fetcher on every later call.
 */
package com.elvavik.screen.event

import unnamed.EventActions
import unnamed.FetcherContext
import com.trello.navi2.NaviComponent
import unnamed.ReviewFetcher

class EventPageSources(context: FetcherContext, navi: NaviComponent, eventId: Int) : EventActions.EventSources {

    private val eventReviewFetcher: EventReviewsCacheFetcher by lazy {
        createReviewFetcher(eventId, context, navi)
    }

    override fun reviewFetcher(): ReviewFetcher {
        return eventReviewFetcher
    }

    companion object {
        fun createReviewFetcher(eventId: Int, context: FetcherContext, navi: NaviComponent): EventReviewsCacheFetcher {
            return EventReviewsCacheFetcher(eventId, context, navi)
        }
    }
}
