/*
 * Gson-mapped media item about an artist, carrying the user's first name and venue details. Image
 * lookups go to MediaImageUrls, which gets the private media_id through getImageId.
 */
package com.elvavik.library.core.model

import unnamed.MediaImageUrls
import com.google.gson.annotations.SerializedName

data class ArtistAboutMedia(@SerializedName("media_id") private val mediaId: Int = 0,
                            @SerializedName("user_first_name") val userName: String? = null,
                            @SerializedName("venue_name") val venueName: String? = null,
                            @SerializedName("venue_location") val venueLocation: String? = null) : ImageMedia {

    override fun getImageId(): Int = mediaId

    override fun getMediaImageUrl(): String = MediaImageUrls.getMediaImageUrl(this)

    /**
     * Joins only the non-empty parts. For example, "Hall" and "Oslo" with divider ", " give "Hall,
     * Oslo". One part alone is returned without the divider, and if both parts are missing the
     * result is null. An empty string counts the same as null.
     */
    fun getVenueNameAndLocation(divider: String): String? {
        if (!venueName.isNullOrEmpty() && !venueLocation.isNullOrEmpty())
            return venueName + divider + venueLocation
        else if (!venueName.isNullOrEmpty())
            return venueName
        else if (!venueLocation.isNullOrEmpty())
            return venueLocation
        return null
    }

    override fun getMediaImageUrl(useDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, useDefault)

    override fun getMediaImageUrl(applyScore: Boolean, allowDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, applyScore, allowDefault)
}
