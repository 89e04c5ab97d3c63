package com.elvavik.library.core.model

/**
 * Common read-only artist fields, extending ImageMedia, that ArtistStub implements.
 */
interface ArtistInfo : ImageMedia {
    val id: Int
    val name: String?
    val tourTrailerMediaId: Int
    val trackerCount: Int
    val isOnTour: Boolean
    val isVerified: Boolean
}
