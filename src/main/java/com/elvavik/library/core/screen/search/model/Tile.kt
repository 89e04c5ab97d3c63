/*
 * Holds one search-screen tile as read from JSON through Gson's serialized names, and lets it be
 * passed between Android components as a Parcelable. A Tile nests optional Layouts (one Layout per
 * phone or tablet orientation), a Background with an optional Map, an Icon and up to two Sponsor
 * blocks. Each of these writes itself into the parcel inside the Tile's own writeToParcel. Every
 * writeToParcel and its matching CREATOR must use the same field order, and each nullable nested
 * object is written after a 0/1 presence int. Titles are resolved with resolvePlaceholders against
 * a Context on first use and then cached in fields that are neither parceled nor part of equals.
 */
package com.elvavik.library.core.screen.search.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.TileLinkSections
import unnamed.PlaceholderUtils.resolvePlaceholders

/**
 * Each constructor property maps to one JSON key, and campaignName also accepts the alternate key.
 * The overridden link properties and sectionsOrQuery are what let a Tile act as a TileLink.
 */
data class Tile(
    @SerializedName("title") val unformattedTitle: String? = null,
    @SerializedName("layout") val layouts: Layouts? = null,
    @SerializedName("background") val background: Background? = null,
    @SerializedName("icon") val icon: Icon? = null,
    @SerializedName("query") override val query: SearchQuery? = null,
    @SerializedName("endpoint") override val queryEndpoint: String? = null,
    @SerializedName("sections") override val sections: List<SearchSection>? = null,
    @SerializedName("sections_endpoint") override val sectionsEndpoint: String? = null,
    @SerializedName("link") override val link: String? = null,
    @SerializedName("view") val sponsorView: String? = null,
    @SerializedName("sponsor") val sponsor: Sponsor? = null,
    @SerializedName("footer") val sponsorFooter: Sponsor? = null,
    @SerializedName(value = "campaign_name", alternate = ["utm_campaign"]) val campaignName: String? = null,
    @SerializedName("dimming") private val _dimming: Boolean = true
) : TileLink, Parcelable {
    /**
     * Cache for getFormattedTitle. It is declared outside the primary constructor, so data-class
     * equals, hashCode and copy ignore it, and writeToParcel does not write it. A copy or an
     * unparceled Tile therefore starts with it null.
     */
    private var _formattedTitle: String? = null

    // If not explicitly set, all tiles default to being dimmed.
    fun shouldDim() = _dimming

    /**
     * Passes this tile to TileLinkSections, so the choice between sections and query is made there
     * from the TileLink properties above.
     */
    override fun sectionsOrQuery() = TileLinkSections.getSectionsOrDefault(this)

    /**
     * Sponsor content, used for both sponsor and sponsorFooter. Raw media fields stay private and
     * are exposed through getters that choose between a direct URL and a URL built from a positive
     * media id.
     */
    data class Sponsor(
        @SerializedName("title") val title: String?,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("name") val toolbarTitle: String?,
        @SerializedName("click_url") val clickUrl: String?,
        @SerializedName("image_url") private val _imageUrl: String?,
        @SerializedName("image_media_id") private val _imageMediaId: Int,
        @SerializedName("video_url") private val _videoUrl: String?,
        @SerializedName("video_media_id") private val _videoMediaId: Int,
        @SerializedName("icon_image_url") val iconImageUrl: String?,
        @SerializedName("icon_asset_name") val iconAssetName: String?,
        @SerializedName("slideshow_media_ids") private val _slideshowMediaIds: List<Int>?,
        @SerializedName("slideshow_urls") private val _slideshowUrls: List<String>?,
        @SerializedName("slideshow_cycle_period") private val _slideshowCyclePeriod: Int,
        @SerializedName("video_autoplay") val isVideoAutoPlay: Boolean,
        @SerializedName("video_toplayer") val isVideoTopLayer: Boolean,
        @SerializedName("video_loop") val isVideoLoop: Boolean,
        @SerializedName("dimming") private val _dimming: Boolean?,
        @SerializedName("sponsored_vendors") val sponsoredVendors: List<String>?,
        @SerializedName("scrollable") val scrolls: Boolean
    ) : Parcelable {
        // Per-instance caches for the three getFormatted methods. They are not parceled and not
        // part of equals.
        private var formattedTitle: String? = null
        private var formattedSubtitle: String? = null
        private var formattedToolbarTitle: String? = null

        // An explicit dimming value always wins. Otherwise the sponsor dims only when it has a
        // title or an icon. Example: with _dimming null, title null and iconAssetName set, the
        // result is true; with _dimming false, the result is false whatever else is set.
        fun isDimming(): Boolean = _dimming ?: (title != null || iconImageUrl != null || iconAssetName != null)

        // Takes one image source in priority order: a copy of the slideshow URLs, else one photo
        // URL per slideshow media id in list order, else the single _imageUrl, else an empty list.
        // _imageMediaId is not consulted here, unlike in imageUrl.
        fun getImages(): List<String> {
            val imageUrls = ArrayList<String>()
            if (_slideshowUrls != null) {
                return _slideshowUrls.toList()
            }
            if (_slideshowMediaIds != null) {
                for (mediaId in _slideshowMediaIds) {
                    imageUrls.add(String.format("https://photos.media.example/large/%s.jpeg", mediaId))
                }
            } else if (_imageUrl != null) {
                imageUrls.add(_imageUrl)
            }
            return imageUrls
        }

        // Uses slideshowCyclePeriod, which falls back to the default when the raw value is zero or
        // negative. Example: 0 gives 5000 and 3 gives 3000.
        val slideshowCyclePeriodMillis: Long
            get() = (slideshowCyclePeriod * 1000).toLong()

        // A direct image URL wins. Otherwise a positive image media id, then a positive video
        // media id, is formatted into a JPEG URL on its own host, so a sponsor that has only a
        // video id still gets a still image. The result is null when none of these apply.
        val imageUrl: String?
            get() = when {
                _imageUrl != null -> _imageUrl
                _imageMediaId > 0 -> {
                    String.format("https://photos.media.example/large/%s.jpeg", _imageMediaId)
                }
                _videoMediaId > 0 -> {
                    String.format("https://s3.amazonaws.com/example-media-bucket/%s.jpeg", _videoMediaId)
                }
                else -> null
            }

        // A direct video URL wins, then a video media id formatted as an MP4 URL. videoMediaId
        // already maps non-positive ids to 0, so those ids fall through to null.
        val videoUrl: String?
            get() = when {
                _videoUrl != null -> _videoUrl
                videoMediaId > 0 -> {
                    String.format("https://s3.amazonaws.com/example-media-bucket/%s.mp4", videoMediaId)
                }
                else -> null
            }

        // True when there is a title, subtitle, any image from getImages, or a video.
        // toolbarTitle, clickUrl and the icon fields do not count.
        val isNotEmpty: Boolean
            get() = title != null || subtitle != null || getImages().isNotEmpty() || videoUrl != null

        val isEmpty: Boolean
            get() = !isNotEmpty

        // Resolves the title on the first call and returns the cached text after that, so the
        // Context passed first decides the result. A null title returns null without calling
        // resolvePlaceholders.
        fun getFormattedTitle(context: Context): String? {
            if (formattedTitle == null && title != null) {
                formattedTitle = resolvePlaceholders(context, title)
            }
            return formattedTitle
        }

        // Same caching rule as getFormattedTitle, applied to the subtitle.
        fun getFormattedSubtitle(context: Context): String? {
            if (formattedSubtitle == null && subtitle != null) {
                formattedSubtitle = resolvePlaceholders(context, subtitle)
            }
            return formattedSubtitle
        }

        // Same caching rule, applied to toolbarTitle (the JSON "name").
        fun getFormattedToolbarTitle(context: Context): String? {
            if (formattedToolbarTitle == null && toolbarTitle != null) {
                formattedToolbarTitle = resolvePlaceholders(context, toolbarTitle)
            }
            return formattedToolbarTitle
        }

        // The write order here must match the constructor-argument read order in CREATOR. Booleans
        // are written as 1 or 0, and the nullable id list and dimming value each get a presence
        // int before their values.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(subtitle)
            dest.writeString(toolbarTitle)
            dest.writeString(clickUrl)
            dest.writeString(_imageUrl)
            dest.writeInt(_imageMediaId)
            dest.writeString(_videoUrl)
            dest.writeInt(_videoMediaId)
            dest.writeString(iconImageUrl)
            dest.writeString(iconAssetName)
            // The list is written as a flag, then its size, then each id, so an empty list (flag
            // 1, size 0) stays distinct from null (flag 0).
            if (_slideshowMediaIds == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(_slideshowMediaIds.size)
                for (item in _slideshowMediaIds) {
                    dest.writeInt(item)
                }
            }
            // writeStringList accepts null, and the matching createStringArrayList in CREATOR
            // returns null for it.
            dest.writeStringList(_slideshowUrls)
            // The raw period is written, not the defaulted one, so a zero survives the round trip
            // and still falls back to the default when read.
            dest.writeInt(_slideshowCyclePeriod)
            dest.writeInt(if (isVideoAutoPlay) 1 else 0)
            dest.writeInt(if (isVideoTopLayer) 1 else 0)
            dest.writeInt(if (isVideoLoop) 1 else 0)
            // Keeps three states: flag 0 for null, otherwise flag 1 followed by the value. An
            // unset value therefore still uses the derived rule in isDimming after unparceling.
            if (_dimming == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (_dimming) 1 else 0)
            }
            dest.writeStringList(sponsoredVendors)
            dest.writeInt(if (scrolls) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Seconds used by slideshowCyclePeriod when the raw period is zero or negative.
             */
            private const val DEFAULT_SLIDESHOW_CYCLE_PERIOD = 5

            @JvmField
            val CREATOR: Parcelable.Creator<Sponsor> = object : Parcelable.Creator<Sponsor> {
                // Arguments are evaluated left to right, so each read lines up with the
                // writeToParcel step in the same position.
                override fun createFromParcel(`in`: Parcel): Sponsor {
                    return Sponsor(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readInt(),
                        `in`.readString(),
                        `in`.readInt(),
                        `in`.readString(),
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else {
                            // The size is read only after a non-zero presence flag, mirroring the
                            // write.
                            val size = `in`.readInt()
                            val ids = ArrayList<Int>(size)
                            for (i in 0 until size) {
                                ids.add(`in`.readInt())
                            }
                            ids
                        },
                        `in`.createStringArrayList(),
                        `in`.readInt(),
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        if (`in`.readInt() != 0) {
                            `in`.readInt() != 0
                        } else null,
                        `in`.createStringArrayList(),
                        `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Sponsor?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Gives the default for zero or negative raw values, so consumers never see a non-positive
        // period.
        private val slideshowCyclePeriod: Int
            get() = if (this._slideshowCyclePeriod > 0) {
                _slideshowCyclePeriod
            } else {
                DEFAULT_SLIDESHOW_CYCLE_PERIOD
            }

        // Clamps zero and negative ids to 0, so videoUrl only needs a single greater-than-zero
        // check.
        private val videoMediaId: Int
            get() = if (this._videoMediaId > 0) {
                _videoMediaId
            } else {
                0
            }
    }

    /**
     * A rectangle given as an origin plus a size. Missing JSON keys default to 0, and end and
     * bottom add the size to the origin. Example: x 2 and width 3 give start 2 and end 5.
     */
    data class Layout(
        @SerializedName("x") private val mX: Int = 0,
        @SerializedName("y") private val mY: Int = 0,
        @SerializedName("width") private val mWidth: Int = 0,
        @SerializedName("height") private val mHeight: Int = 0
    ) : Bounds, Parcelable {
        override fun start(): Int {
            return mX
        }

        override fun top(): Int {
            return mY
        }

        override fun end(): Int {
            return mX + mWidth
        }

        override fun bottom(): Int {
            return mY + mHeight
        }

        override fun width(): Int {
            return mWidth
        }

        override fun height(): Int {
            return mHeight
        }

        /**
         * Writes x, y, width and height, the same order in which CREATOR passes them back to the
         * constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(mX)
            dest.writeInt(mY)
            dest.writeInt(mWidth)
            dest.writeInt(mHeight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Layout> = object : Parcelable.Creator<Layout> {
                override fun createFromParcel(`in`: Parcel): Layout {
                    return Layout(
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Layout?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One optional Layout per device form; any slot may be null.
     */
    data class Layouts(
        @SerializedName("phone") val phone: Layout? = null,
        @SerializedName("tablet_portrait") val tabletPortrait: Layout? = null,
        @SerializedName("tablet_landscape") val tabletLandscape: Layout? = null
    ) : Parcelable {
        /**
         * Each slot writes a presence flag and then, if present, its four Layout ints, in the
         * order phone, tablet portrait, tablet landscape.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (phone == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                phone.writeToParcel(dest, flags)
            }
            if (tabletPortrait == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                tabletPortrait.writeToParcel(dest, flags)
            }
            if (tabletLandscape == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                tabletLandscape.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Layouts> = object : Parcelable.Creator<Layouts> {
                override fun createFromParcel(`in`: Parcel): Layouts {
                    // Each argument reads its own flag and then its Layout before the next
                    // argument starts, which depends on the left-to-right evaluation of arguments.
                    return Layouts(
                        if (`in`.readInt() == 0) null else Layout.CREATOR.createFromParcel(`in`),
                        if (`in`.readInt() == 0) null else Layout.CREATOR.createFromParcel(`in`),
                        if (`in`.readInt() == 0) null else Layout.CREATOR.createFromParcel(`in`)
                    )
                }

                override fun newArray(size: Int): Array<Layouts?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * mediaId is a plain Int, so JSON without it yields 0, which getImageUrlOrUrlFromMediaId
     * treats as having no id.
     */
    data class Background(
        @SerializedName("map") val map: Map?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("media_id") val mediaId: Int
    ) : Parcelable {
        /**
         * A non-null imageUrl wins. Otherwise a positive media id becomes a photo URL, else the
         * result is null. Example: a null URL with id 42 gives the photo URL for 42, and id 0
         * gives null.
         */
        fun getImageUrlOrUrlFromMediaId(): String? = imageUrl ?: if (mediaId > 0) {
            String.format("https://photos.media.example/large/%s.jpeg", mediaId)
        } else null

        /**
         * A latitude and longitude, a radius and a boolean flag. All four are private and read
         * only through the getters below.
         */
        class Map(
            @SerializedName("latitude") private val latitude: Double,
            @SerializedName("longitude") private val longitude: Double,
            @SerializedName("radius") private val radius: Int,
            @SerializedName("user_location") private val mUseUserLocation: Boolean
        ) : Parcelable {
            fun getLatitude(): Double {
                return latitude
            }

            fun getLongitude(): Double {
                return longitude
            }

            fun getRadius(): Int {
                return radius
            }

            fun useUserLocation(): Boolean = mUseUserLocation

            /**
             * The two doubles are written first, then the radius, then the flag as 1 or 0,
             * matching CREATOR's read order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeDouble(latitude)
                dest.writeDouble(longitude)
                dest.writeInt(radius)
                dest.writeInt(if (mUseUserLocation) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Map> = object : Parcelable.Creator<Map> {
                    override fun createFromParcel(`in`: Parcel): Map {
                        return Map(
                            `in`.readDouble(),
                            `in`.readDouble(),
                            `in`.readInt(),
                            `in`.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<Map?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Writes the map presence flag and map fields first, then the URL and the id, matching
         * CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (map == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                map.writeToParcel(dest, flags)
            }
            dest.writeString(imageUrl)
            dest.writeInt(mediaId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Background> = object : Parcelable.Creator<Background> {
                override fun createFromParcel(`in`: Parcel): Background {
                    return Background(
                        if (`in`.readInt() == 0) null else Map.CREATOR.createFromParcel(`in`),
                        `in`.readString(),
                        `in`.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Background?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Icon reference as an asset name, a direct image URL, or a media id. The URL is private and
     * is exposed only through getImageUrl.
     */
    data class Icon(
        @SerializedName("asset_name") val assetName: String?,
        @SerializedName("image_url") private val mImageUrl: String?,
        @SerializedName("media_id") val mediaId: Int
    ) : Parcelable {
        /**
         * Both null and empty URLs are skipped here, and any non-zero media id is formatted into a
         * photo URL. Example: an empty URL with id 7 gives the photo URL for 7.
         */
        fun getImageUrl(): String? = if (mImageUrl != null && mImageUrl.isNotEmpty()) {
            mImageUrl
        } else if (mediaId != 0) {
            String.format("https://photos.media.example/large/%s.jpeg", mediaId)
        } else null

        /**
         * Writes the raw mImageUrl, not the getImageUrl result, so the URL fallback is recomputed
         * after unparceling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(assetName)
            dest.writeString(mImageUrl)
            dest.writeInt(mediaId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Icon> = object : Parcelable.Creator<Icon> {
                override fun createFromParcel(`in`: Parcel): Icon {
                    return Icon(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Icon?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Resolves the title on the first call and then reuses it, so the first Context decides the
     * text. A null title is resolved as an empty string, so, unlike Sponsor, resolvePlaceholders
     * is always called on first use.
     */
    fun getFormattedTitle(context: Context): String? {
        if (_formattedTitle == null) {
            _formattedTitle = resolvePlaceholders(context, unformattedTitle ?: "")
        }
        return _formattedTitle
    }

    /**
     * Parcel sequence: the title; the flagged layouts, background and icon; the query; the
     * endpoint; the flagged sections list; three strings; the flagged sponsor and footer; the
     * campaign; then dimming. CREATOR must read the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unformattedTitle)
        if (layouts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            layouts.writeToParcel(dest, flags)
        }
        if (background == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            background.writeToParcel(dest, flags)
        }
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            icon.writeToParcel(dest, flags)
        }
        // writeParcelable records the object's class, so readParcelable in CREATOR can recreate
        // query and each section with the class loader supplied there. A null query is written
        // without a presence flag.
        dest.writeParcelable(query, flags)
        dest.writeString(queryEndpoint)
        if (sections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The section count goes after the presence flag so the reader knows how many
            // parcelables to read back.
            dest.writeInt(sections.size)
            for (section in sections) {
                dest.writeParcelable(section, flags)
            }
        }
        dest.writeString(sectionsEndpoint)
        dest.writeString(link)
        dest.writeString(sponsorView)
        if (sponsor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sponsor.writeToParcel(dest, flags)
        }
        if (sponsorFooter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sponsorFooter.writeToParcel(dest, flags)
        }
        dest.writeString(campaignName)
        // _dimming is non-null, so it is a plain 1 or 0 with no presence flag.
        dest.writeInt(if (_dimming) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tile> {
            // Every read below sits in the same position as its write in writeToParcel, relying on
            // left-to-right evaluation of the arguments.
            override fun createFromParcel(`in`: Parcel): Tile {
                return Tile(
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else Layouts.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null else Background.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null else Icon.CREATOR.createFromParcel(`in`),
                    `in`.readParcelable(Tile::class.java.classLoader),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else {
                        val size = `in`.readInt()
                        val sections = ArrayList<SearchSection>(size)
                        for (i in 0 until size) {
                            // Each element is asserted non-null to fit the non-null element type
                            // of sections.
                            sections.add(`in`.readParcelable<SearchSection>(Tile::class.java.classLoader)!!)
                        }
                        sections
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else Sponsor.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() != 0) Sponsor.CREATOR.createFromParcel(`in`) else null,
                    `in`.readString(),
                    `in`.readInt() != 0
                )
            }

            // Required by Parcelable.Creator; gives an array of nulls of the requested size.
            override fun newArray(size: Int): Array<Tile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
