/*
 * Wraps the search sections that Gson reads from a "sections" key, and parcels them as a count
 * followed by each section's own data.
 */
package com.elvavik.library.core.screen.search.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SectionsResponse(
    @SerializedName("sections")
    val sections: List<SearchSection>
) : Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The count goes first because createFromParcel reads it to know how many sections to
        // rebuild, in the same order.
        parcel.writeInt(sections.size)
        sections.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SectionsResponse> {
        override fun createFromParcel(parcel: Parcel): SectionsResponse {
            return SectionsResponse(
                (0 until parcel.readInt()).map { SearchSection.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<SectionsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
