/*
 * Types with a banner media id get banner URLs and an ImageMedia view of themselves.
 */
package com.elvavik.library.core.model

import unnamed.MediaImageUrls

interface BannerImageMedia {
    /**
     * Defaults to the full-size, unblurred URL.
     */
    val bannerImageUrl: String?
        get() = getBannerImageUrl(false, false)
    val bannerMediaId: Int

    fun bannerAsImageMedia(): ImageMedia? = BannerImageMediaAsImageMedia(this)

    fun getBannerImageUrl(
        thumbnail: Boolean = false,
        blurred: Boolean = false,
    ): String? = MediaImageUrls.urlForId(bannerMediaId, thumbnail)
}
