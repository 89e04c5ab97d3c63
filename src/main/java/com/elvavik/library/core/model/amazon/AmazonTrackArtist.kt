/*
 * Holds an artist's nullable name and asin, nested inside a track definition.
 */
package com.elvavik.library.core.model.amazon

data class AmazonTrackArtist (
    val name: String?, val asin: String?
)
