/*
 * Adapts a BannerImageMedia to ImageMedia by forwarding id and URL requests to its banner members.
 */
package com.elvavik.library.core.model

class BannerImageMediaAsImageMedia(
    val source: BannerImageMedia,
) : ImageMedia {
    override fun getImageId(): Int = source.bannerMediaId

    override fun getMediaImageUrl(thumbnail: Boolean): String? = source.getBannerImageUrl(thumbnail)

    override fun getMediaImageUrl(): String? = source.bannerImageUrl
}
