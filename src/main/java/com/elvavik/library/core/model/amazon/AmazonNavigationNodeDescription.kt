package com.elvavik.library.core.model.amazon

import unnamed.c0b

/**
 * The annotation carries the name library_tracks, which differs from the property name
 * libraryTrack.
 */
data class AmazonNavigationNodeDescription (
        @c0b("library_tracks")
        val libraryTrack: AmazonNavigationLibraryTrack?
)
