/*
 * Wraps one subscription's snippet in a YouTube subscription list response.
 */
package com.elvavik.library.core.model

data class YoutubeSubscriptionItem(
    val snippet: YoutubeSnippet?
)
