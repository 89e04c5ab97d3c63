/*
 * Holds one recommendation-level filter chip and writes it into a Parcel by hand. The optional
 * level is sent by its enum name, after a presence flag, and the nested creator rebuilds it.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.SearchQuery

data class SearchQueryRecommendationLevelFilterData(
    override val text: String,
    override val enabled: Boolean,
    override val checked: Boolean,
    val recommendationLevel: SearchQuery.FilterRecommendationLevel?
) : SearchQueryFilterViewData() {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(text)
            writeInt(if (enabled) 1 else 0)
            writeInt(if (checked) 1 else 0)
            // The presence flag is 0 for null, and then no name string is written at all.
            if (recommendationLevel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(recommendationLevel.name)
            }
        }
    }

    class RecommendationLevelFilterCreator : Parcelable.Creator<SearchQueryRecommendationLevelFilterData> {
        /**
         * Kotlin evaluates the arguments left to right, so the reads match the write order: text,
         * enabled, checked, flag, then the name only if the flag is not 0.
         */
        override fun createFromParcel(source: Parcel) =
            SearchQueryRecommendationLevelFilterData(
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                if (source.readInt() == 0) {
                    null
                } else {
                    SearchQuery.FilterRecommendationLevel.valueOf(source.readString()!!)
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<SearchQueryRecommendationLevelFilterData>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchQueryRecommendationLevelFilterData> = RecommendationLevelFilterCreator()
    }
}
