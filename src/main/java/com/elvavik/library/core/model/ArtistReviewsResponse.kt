/*
 * Gson fills in the raw reviews, an embedded lookup block and paging links. The first read of
 * reviews attaches an event stub and a user to each review from that block.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

class ArtistReviewsResponse(
    @SerializedName("reviews") private val _reviews: List<Review>? = null,
    @SerializedName("_embedded") private val embedded: EmbeddedStubs? = null,
    @SerializedName("_links") val links: ResponseLinks<CursorKey>? = null,
) {
    val reviews: List<Review>? by lazy {
        _reviews?.onEach {
            // Reviews that already have an event stub keep their existing user too. Without an
            // embedded block, the list is returned as parsed, and a null list stays null.
            if (embedded != null && it.eventStub == null) {
                it.eventStub = embedded.getEventStub(it.eventId)
                it.user = embedded.getUser(it.userId)
            }
        }
        _reviews
    }

    companion object {
        val TAG = ArtistReviewsResponse::class.java.simpleName
    }
}
