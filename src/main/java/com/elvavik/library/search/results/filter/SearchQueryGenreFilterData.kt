/*
 * Carries a genre filter's label, enabled and checked flags, optional genre list and
 * includeWithTerm flag through an Android Parcel. writeToParcel writes the five values in a fixed
 * order, and the creator reads them back in that same order, so the two must change together.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcel
import android.os.Parcelable

data class SearchQueryGenreFilterData(
    override val text: String,
    override val enabled: Boolean,
    override val checked: Boolean,
    val genres: List<String>?,
    val includeWithTerm: Boolean
) : SearchQueryFilterViewData() {

    class SearchQueryGenreFilterDataCreator : Parcelable.Creator<SearchQueryGenreFilterData> {
        /**
         * Reads the values in write order, and each Boolean is true for any nonzero int. A null
         * genres list written by writeStringList comes back as null from createStringArrayList.
         */
        override fun createFromParcel(parcel: Parcel) = SearchQueryGenreFilterData(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.createStringArrayList(),
            parcel.readInt() != 0
        )
        override fun newArray(size: Int): Array<out SearchQueryGenreFilterData?> = Array<SearchQueryGenreFilterData?>(size) { null }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchQueryGenreFilterData> = SearchQueryGenreFilterDataCreator()
    }


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeStringList(genres)
        parcel.writeInt(if (includeWithTerm) 1 else 0)
    }
}
