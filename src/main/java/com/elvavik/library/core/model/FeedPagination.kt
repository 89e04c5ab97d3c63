/*
 * Holds a feed page's newest and oldest stream ids and a has_more flag from JSON, defaulting to
 * null and false.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class FeedPagination(
        @SerializedName("newest_stream_id")
        val newestFeedGroupId: String? = null,

        @SerializedName("oldest_stream_id")
        val oldestFeedGroupId: String? = null,

        @SerializedName("has_more")
        val hasMore: Boolean = false
)
