package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import com.elvavik.library.core.model.LoadingList

/**
 * The top picks shown so far and the request that gave them; isAllPricing says whether the
 * prices include all fees.
 */
class TopPicksData(
    val topPicks: LoadingList<TopPick>,
    val latestRequest: TopPicksRequest,
    val isAllPricing: Boolean = false
)
