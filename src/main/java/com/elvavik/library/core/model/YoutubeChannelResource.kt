/*
 * Holds the channel id from a YouTube subscription resource.
 */
package com.elvavik.library.core.model

data class YoutubeChannelResource(
    val channelId: String?
)
