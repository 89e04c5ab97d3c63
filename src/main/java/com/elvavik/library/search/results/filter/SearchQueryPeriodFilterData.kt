/*
 * Moves a period filter's start label, end label, enabled and checked flags and optional period
 * through an Android Parcel, with writeToParcel and the creator sharing one field order.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.SearchQuery

data class SearchQueryPeriodFilterData(
    override val text: String,
    val endText: String,
    override val enabled: Boolean,
    override val checked: Boolean,
    val period: SearchQuery.Period?
) : SearchQueryFilterViewData() {

    class SearchQueryPeriodFilterDataCreator : Parcelable.Creator<SearchQueryPeriodFilterData> {
        /**
         * Both labels are read before the flags, matching the write order, so swapping them would
         * put endText into text. Each !! throws if the Parcel yields a null where a label is
         * expected.
         */
        override fun createFromParcel(parcel: Parcel) = SearchQueryPeriodFilterData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readParcelable(SearchQueryPeriodFilterData::class.java.classLoader)
        )
        override fun newArray(size: Int): Array<out SearchQueryPeriodFilterData?> = Array<SearchQueryPeriodFilterData?>(size) { null }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchQueryPeriodFilterData> = SearchQueryPeriodFilterDataCreator()
    }


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(endText)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeParcelable(period, flags)
    }

}
