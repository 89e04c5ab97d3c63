/*
 * Holds the sections shown for a sponsored tile, with an optional view name and optional header
 * and footer sponsors read by Gson. The helper methods answer layout questions from these fields.
 * writeToParcel and CREATOR must keep the same order: section count, sections, view, and then a
 * 0/1 flag before each sponsor.
 */
package com.elvavik.library.core.screen.search.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TileSponsorData(
    @SerializedName("sections")
    val sections: List<SearchSection>,
    @SerializedName("view")
    val displayView: String? = null,
    @SerializedName("sponsor")
    val sponsorHeader: Tile.Sponsor? = null,
    @SerializedName("footer")
    val sponsorFooter: Tile.Sponsor? = null
) : Parcelable {
    /**
     * True when there is no header, when the view is "weekly", or when the header scrolls; the
     * null check comes first, so scrolls is read only when a header exists.
     */
    fun isHeaderAndFooterInList() = sponsorHeader == null || DISPLAY_VIEW_WEEKLY == displayView || sponsorHeader.scrolls

    fun isHeaderNullOrEmpty() = sponsorHeader == null || sponsorHeader.isEmpty

    /**
     * Uses the header's vendor list, and falls back to the footer's when the header is absent or
     * its list is null.
     */
    val sponsoredVendors: List<String>?
        get() = sponsorHeader?.sponsoredVendors ?: sponsorFooter?.sponsoredVendors

    fun isSponsored() = sponsorHeader != null || sponsorFooter != null

    /**
     * Returns the only section when there is exactly one and null otherwise, so the result serves
     * as both a check and a getter.
     */
    fun isSingleSection() = if (sections.size == 1) sections[0] else null

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(sections.size)
        sections.map { it.writeToParcel(parcel, flags) }
        parcel.writeString(displayView)
        // The 0 or 1 tells createFromParcel whether a Sponsor's data follows, and the footer below
        // uses the same marker.
        if (sponsorHeader == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sponsorHeader.writeToParcel(parcel, flags)
        }
        if (sponsorFooter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sponsorFooter.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        const val DISPLAY_VIEW_WEEKLY = "weekly"

        @JvmField
        val CREATOR: Parcelable.Creator<TileSponsorData> = object : Parcelable.Creator<TileSponsorData> {
            override fun createFromParcel(parcel: Parcel): TileSponsorData {
                return TileSponsorData(
                    (0 until parcel.readInt()).map { SearchSection.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Tile.Sponsor.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Tile.Sponsor.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TileSponsorData?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun create(
            sections: List<SearchSection>,
            sponsorView: String?,
            sponsorHeader: Tile.Sponsor?,
            sponsorFooter: Tile.Sponsor?
        ) = TileSponsorData(sections, sponsorView, sponsorHeader, sponsorFooter)
    }
}
