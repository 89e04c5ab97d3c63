/*
 * Holds one page of subscriptions, where nextPageToken, when present, asks for the following page.
 */
package com.elvavik.library.core.model

data class YoutubeSubscriptionResponse(
    val items: List<YoutubeSubscriptionItem>?,
    val nextPageToken: String?
)
