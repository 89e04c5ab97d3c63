/*
 * Holds a subscription's title and the channel resource it points to.
 */
package com.elvavik.library.core.model

data class YoutubeSnippet(
    val title: String?,
    val resourceId: YoutubeChannelResource?
)
