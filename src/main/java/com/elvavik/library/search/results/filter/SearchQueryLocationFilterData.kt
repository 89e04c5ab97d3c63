/*
 * Sends a location filter's label, flags, location type and optional region through an Android
 * Parcel. The Parcel holds no field names, so writeToParcel and the creator must keep the same
 * field order.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.SearchQuery

data class SearchQueryLocationFilterData(
    override val text: String,
    override val enabled: Boolean,
    override val checked: Boolean,
    val type: SearchQuery.LocationType,
    val region: SearchQuery.Region?
) : SearchQueryFilterViewData() {

    class SearchQueryLocationFilterDataCreator : Parcelable.Creator<SearchQueryLocationFilterData> {
        override fun createFromParcel(parcel: Parcel) = SearchQueryLocationFilterData(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            SearchQuery.LocationType.valueOf(parcel.readString()!!),
            parcel.readParcelable(SearchQueryLocationFilterData::class.java.classLoader)
        )
        override fun newArray(size: Int): Array<out SearchQueryLocationFilterData?> = Array<SearchQueryLocationFilterData?>(size) { null }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchQueryLocationFilterData> = SearchQueryLocationFilterDataCreator()
    }


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(text)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeString(type.name)
        parcel.writeParcelable(region, flag)
    }
}
