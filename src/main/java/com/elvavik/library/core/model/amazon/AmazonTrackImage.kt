/*
 * Holds a track image's nullable uri, nested inside a track definition.
 */
package com.elvavik.library.core.model.amazon

data class AmazonTrackImage (
        val uri: String?
)
