/*
 * Holds the nullable nextPage string nested under the library_tracks JSON entry.
 */
package com.elvavik.library.core.model.amazon

data class AmazonNavigationLibraryTrack (
        val nextPage: String?
)
