package com.elvavik.library.core.model

import unnamed.MediaImageUrls
import unnamed.c0b

/**
 * An artist with variety of information
 */
class Artist(
    @c0b("id") override val id: Int,
    @c0b("name") override val name: String?,
    @c0b("on_tour") override val isOnTour: Boolean,
    @c0b("verified") override val isVerified: Boolean,
    @c0b("tracker_count") override val trackerCount: Int,
    @c0b("score") val mScore: Int,
    @c0b("media_id") val mediaId: Int,
    @c0b("tour_trailer_media_id") override val tourTrailerMediaId: Int,
    @c0b("formation") val formation: String?,
    @c0b("genres") val genres: List<String>?,
    @c0b("members") val members: List<String>?,
    @c0b("hometown") val hometown: String?,
    @c0b("active_since") val activeSince: String?,
    @c0b("dead") val dead: Boolean,
    @c0b("testing") val testing: Boolean,
    @c0b("bio") val bio: String?,
    @c0b("links") val links: List<MediaLink>?,
    var eventsExpirationDate: Long
) : ArtistInfo {

    // URL of the first link whose type is "support"
    val supportLink: String? by lazy {
        // Null when links is null or no link has type "support"; lazy, so it is computed once, on
        // first access.
        links?.firstOrNull { it.type == "support" }?.url
    }

    /**
     * All-default values for createEmpty(): zero ids and counts, false flags, null strings and
     * lists.
     */
    private constructor() : this(0, null, false, false, 0, 0, 0, 0, null, null, null, null, null, false, false, null, null, 0L)

    override val imageId: Int
        get() = mediaId

    override val mediaImageUrl: String
        get() = MediaImageUrls.getMediaImageUrl(this)

    override fun getMediaImageUrl(useDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, useDefault)

    override fun getMediaImageUrl(applyScore: Boolean, allowDefault: Boolean) =
        MediaImageUrls.getMediaImageUrl(this, applyScore, allowDefault)

    companion object {
        // Lets Java callers write Artist.createEmpty() without going through Companion.
        @JvmStatic
        fun createEmpty(): Artist
            = Artist()
    }
}
