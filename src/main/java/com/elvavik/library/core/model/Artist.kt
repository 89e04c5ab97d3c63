/*
 * Gson-mapped artist model implementing ArtistInfo, with every field read from its SerializedName
 * key except eventsExpirationDate, which has no key and stays mutable. Each image URL method hands
 * this object to MediaImageUrls. The support link is derived from links on demand. createEmpty is
 * the only outside route to the private no-argument constructor.
 */
package com.elvavik.library.core.model

import unnamed.MediaImageUrls
import com.google.gson.annotations.SerializedName

/**
 * An artist with variety of information
 */
class Artist(
    @SerializedName("id") override val id: Int,
    @SerializedName("name") override val name: String?,
    @SerializedName("on_tour") override val isOnTour: Boolean,
    @SerializedName("verified") override val isVerified: Boolean,
    @SerializedName("tracker_count") override val trackerCount: Int,
    @SerializedName("score") val mScore: Int,
    @SerializedName("media_id") val mediaId: Int,
    @SerializedName("tour_trailer_media_id") override val tourTrailerMediaId: Int,
    @SerializedName("formation") val formation: String?,
    @SerializedName("genres") val genres: List<String>?,
    @SerializedName("members") val members: List<String>?,
    @SerializedName("hometown") val hometown: String?,
    @SerializedName("active_since") val activeSince: String?,
    @SerializedName("dead") val dead: Boolean,
    @SerializedName("testing") val testing: Boolean,
    @SerializedName("bio") val bio: String?,
    @SerializedName("links") val links: List<MediaLink>?,
    var eventsExpirationDate: Long
) : ArtistInfo {

    // URL of the first link whose type is "support"
    val supportLink: String? by lazy {
        // Null when links is null or no link has type "support"; worked out on first access, then
        // cached by lazy.
        links?.firstOrNull { it.type == "support" }?.url
    }

    /**
     * Sets every numeric field to 0, every flag to false and every nullable field to null.
     */
    private constructor() : this(0, null, false, false, 0, 0, 0, 0, null, null, null, null, null, false, false, null, null, 0L)

    /**
     * The image id comes from media_id, not from the artist id.
     */
    override fun getImageId(): Int = mediaId

    override fun getMediaImageUrl(): String = MediaImageUrls.getMediaImageUrl(this)

    override fun getMediaImageUrl(useDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, useDefault)

    override fun getMediaImageUrl(applyScore: Boolean, allowDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, applyScore, allowDefault)

    companion object {
        // JvmStatic lets Java callers write Artist.createEmpty() without going through Companion.
        @JvmStatic
        fun createEmpty(): Artist
            = Artist()
    }
}
