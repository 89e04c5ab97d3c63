/*
 * Holds one search section read from JSON through Gson and written to an Android Parcel. Nullable
 * underscore-prefixed fields keep exactly what was received, and public getters turn a missing
 * value into a default, such as VERTICAL display or zero max pages. Titles and subtitles are
 * resolved through PlaceholderUtils on first request and cached on the instance. writeToParcel and
 * Creator.createFromParcel must keep the same field order. createDefault builds a section in code
 * when there is no JSON config.
 */
package com.elvavik.library.core.screen.search.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName
import unnamed.PlaceholderUtils

/**
 * Callers read the underscore parameters through the defaulting getters below. Because this is a
 * data class, equals, hashCode and copy use only these constructor parameters, so the cached
 * formatted strings declared in the body are never compared or copied.
 */
data class SearchSection(
    @SerializedName("query") var query: SearchQuery?,
    @SerializedName("query_results") val searchResults: SearchResponse? = null,
    @SerializedName("max_pages") private val _maxPages: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("endpoint") val queryEndpoint: String? = null,
    @SerializedName("display") private val _display: Display? = null,
    @SerializedName("subsection_split") val _subsectionSplit: SubsectionSplit? = null,
    @SerializedName("column_count") private val _columnCount: Int? = null,
    @SerializedName("exclude_query_from_request") private val _excludeQueryFromRequest: Boolean? = null,
    @SerializedName("exclude_user_from_request") private val _excludeUserFromRequest: Boolean? = null,
    @SerializedName("view_more") private val _viewMoreTile: ViewMoreTile? = null,
    @SerializedName("platform") val platform: Platform? = null,
    @SerializedName("campaign_name") val campaignName: String? = null,
    @SerializedName("min_version") val minVersion: String? = null,
    @SerializedName("padding") private val _padding: Boolean? = null,
) : Parcelable {
    /**
     * toString gives the JSON spelling, but parcels store the constant name instead.
     */
    enum class Display(private val value: String) : GsonEnum {
        @SerializedName("horizontal") HORIZONTAL("horizontal"),
        @SerializedName("vertical") VERTICAL("vertical"),
        @SerializedName("grid") GRID("grid"),
        @SerializedName("featured") FEATURED("featured"),
        @SerializedName("horizontal_chip") HORIZONTAL_CHIP("horizontal_chip"),
        @SerializedName("grid_chip") GRID_CHIP("grid_chip");

        fun isCompact(): Boolean {
            return this == HORIZONTAL_CHIP || this == GRID_CHIP
        }

        override fun toString(): String = value
    }

    enum class Platform(private val value: String) : GsonEnum {
        @SerializedName("android") ANDROID("android"),
        @SerializedName("ios") IOS("ios"),
        @SerializedName("web") WEB("web");

        override fun toString(): String = value
    }

    enum class SubsectionSplit(private val value: String) : GsonEnum {
        @SerializedName("entity") ENTITY("entity"),
        @SerializedName("day") DAY("day"),
        @SerializedName("day_or_tba") DAY_OR_TBA("day_or_tba"),
        @SerializedName("month") MONTH("month");

        override fun toString(): String = value
    }

    /**
     * A missing value becomes zero, which isBoundsInSection treats as no page limit.
     */
    val maxPages: Int
        get() = _maxPages ?: 0

    val display: Display
        get() = _display ?: Display.VERTICAL

    /**
     * VERTICAL and FEATURED are fixed at one column and GRID_CHIP at two, whatever column_count
     * says. Other layouts use column_count or fall back to 2, so GRID with column_count 3 gets 3,
     * and HORIZONTAL without it gets 2.
     */
    val displayColumnCount: Int
        get() = when (display) {
            Display.VERTICAL, Display.FEATURED -> 1
            Display.GRID_CHIP -> 2
            else -> _columnCount ?: 2
        }

    /**
     * This flag and the two below it treat a missing value as false.
     */
    val excludeQueryFromRequest: Boolean
        get() = _excludeQueryFromRequest ?: false

    val excludeUserFromRequest: Boolean
        get() = _excludeUserFromRequest ?: false

    val padding: Boolean
        get() = _padding ?: false

    val subsectionSplitMode: SubsectionSplit?
        get() = _subsectionSplit

    /**
     * These lazily filled caches are not parceled, so an unparceled copy resolves the title and
     * subtitle again.
     */
    private var _formattedTitle: String? = null
    private var _formattedSubtitle: String? = null

    /**
     * Returns the configured tile unchanged when it names any target of its own (query, endpoint,
     * sections or sections endpoint). Returns null when no tile was configured.
     */
    fun generateViewMoreTile(): ViewMoreTile? {
        val tile = _viewMoreTile
        if (tile?.query != null || tile?.queryEndpoint != null || tile?.sections != null || tile?.sectionsEndpoint != null) {
            return _viewMoreTile
        }

        // A tile without its own target falls back to this section's query and endpoint
        return tile?.copy(
            query = query,
            queryEndpoint = queryEndpoint
        )
    }


    /**
     * Resolves once and caches the result, so later calls return the cached text whatever context
     * they pass. A null subtitle stays null and is retried on each call.
     */
    fun getFormattedSubtitle(context: Context): String? {
        if (_formattedSubtitle == null && subtitle != null) {
            _formattedSubtitle = PlaceholderUtils.resolvePlaceholders(context, subtitle)
        }

        return _formattedSubtitle
    }

    /**
     * Same caching as getFormattedSubtitle, applied to the title.
     */
    fun getFormattedTitle(context: Context): String? {
        if (_formattedTitle == null && title != null) {
            _formattedTitle = PlaceholderUtils.resolvePlaceholders(context, title)
        }

        return _formattedTitle
    }

    /**
     * Only a single-entity query can pass. A null or multi-entity query always gives false.
     */
    fun isBoundsInSection(searchQuery: SearchQuery?): Boolean {
        if (searchQuery != null && searchQuery.isSingleEntity) {
            val entity = searchQuery.entities[0]
            val maxPages = maxPages
            // The page number is (offset + limit) / limit with integer division. For example,
            // offset 40 and limit 20 give page 3, which passes when maxPages is 3 and fails when
            // it is 2.
            return maxPages == 0 || (entity.offset + entity.limit) / entity.limit <= maxPages
        }

        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A change on one side only shifts every later read in Creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable non-string field starts with an int flag, 0 for null or 1 for present, and
        // the value follows only when the flag is 1.
        if (query == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            query!!.writeToParcel(dest, flags)
        }
        if (searchResults == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            searchResults!!.writeToParcel(dest, flags)
        }
        if (_maxPages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(_maxPages)
        }
        // Strings need no flag because writeString and readString carry null themselves.
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(queryEndpoint)
        if (_display == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Enums are stored by constant name and rebuilt with valueOf, so renaming a constant
            // makes valueOf throw on parcels that hold the old name.
            dest.writeString(_display.name)
        }
        if (_subsectionSplit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(_subsectionSplit.name)
        }
        if (_columnCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(_columnCount)
        }
        if (_excludeQueryFromRequest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // After the presence flag, a boolean is stored as 1 or 0.
            dest.writeInt(if (_excludeQueryFromRequest) 1 else 0)
        }
        if (_excludeUserFromRequest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (_excludeUserFromRequest) 1 else 0)
        }
        if (_viewMoreTile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            _viewMoreTile!!.writeToParcel(dest, flags)
        }
        if (platform == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(platform.name)
        }
        dest.writeString(campaignName)
        dest.writeString(minVersion)
        if (_padding == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (_padding) 1 else 0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SearchSection> = SearchSection.Creator()

        /**
         * Sets maxPages to 0 (no limit) and display to VERTICAL, and leaves every other field
         * absent.
         */
        @JvmStatic
        fun createDefault(
            query: SearchQuery?,
            endpoint: String? = null,
            subsectionSplit: SubsectionSplit? = null
        ): SearchSection {
            return SearchSection(
                query = query,
                _maxPages = 0,
                queryEndpoint = endpoint,
                _display = Display.VERTICAL,
                _subsectionSplit = subsectionSplit ?: if (query?.isSingleEntity == false) {
                    SubsectionSplit.ENTITY
                } else {
                    null
                }
            )
        }
    }

    class Creator : Parcelable.Creator<SearchSection> {
        /**
         * Arguments are read by position in constructor order, mirroring writeToParcel, and each
         * conditional reads the presence flag before the value.
         */
        override fun createFromParcel(source: Parcel): SearchSection {
            return SearchSection(
                if (source.readInt() == 0) null else SearchQuery.CREATOR.createFromParcel(
                    source
                ),
                if (source.readInt() == 0) null else parcelableCreator<SearchResponse>().createFromParcel(
                    source
                ),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else Display.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else SubsectionSplit.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else ViewMoreTile.CREATOR.createFromParcel(
                    source
                ),
                if (source.readInt() == 0) null else Platform.valueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SearchSection?> {
            return arrayOfNulls(size)
        }
    }
}
