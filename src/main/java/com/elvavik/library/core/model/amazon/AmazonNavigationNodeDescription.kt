/*
 * Gson reads the JSON key library_tracks into libraryTrack, which stays null when absent.
 */
package com.elvavik.library.core.model.amazon

import com.google.gson.annotations.SerializedName

data class AmazonNavigationNodeDescription (
        @SerializedName("library_tracks")
        val libraryTrack: AmazonNavigationLibraryTrack?
)
