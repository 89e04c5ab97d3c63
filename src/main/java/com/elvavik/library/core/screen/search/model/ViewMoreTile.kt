/*
 * Describes a "view more" tile: a raw title, the TileLink fields, a view, and a campaign name read
 * from "campaign_name" or "utm_campaign". sectionsOrQuery calls
 * TileLinkSections.getSectionsOrDefault instead of the interface default. The parcel holds the
 * fields in declaration order, and each nullable object is preceded by a 0/1 flag.
 */
package com.elvavik.library.core.screen.search.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.TileLinkSections

data class ViewMoreTile(
    @SerializedName("title")
    val unformattedTitle: String? = null,
    @SerializedName("query")
    override val query: SearchQuery? = null,
    @SerializedName("endpoint")
    override val queryEndpoint: String? = null,
    @SerializedName("sections")
    override val sections: List<SearchSection>? = null,
    @SerializedName("sections_endpoint")
    override val sectionsEndpoint: String? = null,
    @SerializedName("link")
    override val link: String? = null,
    @SerializedName("view")
    val sponsorView: String? = null,
    @SerializedName(value = "campaign_name", alternate = ["utm_campaign"])
    val campaignName: String? = null
) : TileLink, Parcelable {
    override fun sectionsOrQuery() = TileLinkSections.getSectionsOrDefault(this)

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(unformattedTitle)
        // The query gets a flag because it is written with its own writeToParcel and not as a
        // nullable string.
        if (query == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            query.writeToParcel(parcel, flags)
        }
        parcel.writeString(queryEndpoint)
        // A present list writes 1 and then its size, while a null list writes only 0, so null and
        // empty stay distinct after reading.
        if (sections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sections.size)
            sections.map { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(sectionsEndpoint)
        parcel.writeString(link)
        parcel.writeString(sponsorView)
        parcel.writeString(campaignName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ViewMoreTile> {
        override fun createFromParcel(parcel: Parcel): ViewMoreTile {
            // Arguments are evaluated left to right, so each readInt flag is consumed just before
            // the object it guards, which matches the write order.
            return ViewMoreTile(
                parcel.readString(),
                if (parcel.readInt() == 0) null else SearchQuery.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { SearchSection.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ViewMoreTile?> {
            return arrayOfNulls(size)
        }
    }
}
