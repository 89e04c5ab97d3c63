/*
 * Holds an album's nullable name, nested inside a track definition.
 */
package com.elvavik.library.core.model.amazon

data class AmazonTrackAlbum (
        val name: String?
)
