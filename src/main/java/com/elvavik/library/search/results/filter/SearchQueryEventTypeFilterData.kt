/*
 * Holds one event-type filter chip for search results and writes it into a Parcel by hand. A
 * nested creator reads the fields back in the same order. The optional enum is sent as its
 * constant name, after a flag that says whether it is present.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.SearchQuery

data class SearchQueryEventTypeFilterData(
    override val text: String,
    override val enabled: Boolean,
    override val checked: Boolean,
    val eventFilter: SearchQuery.FilterEventType?
) :
    SearchQueryFilterViewData() {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(text)
            writeInt(if (enabled) 1 else 0)
            writeInt(if (checked) 1 else 0)
            // A flag of 0 means null and no name follows, so the reader must check the flag before
            // it reads any string.
            if (eventFilter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(eventFilter.name)
            }
        }
    }

    class EventTypeFilterCreator : Parcelable.Creator<SearchQueryEventTypeFilterData> {
        override fun createFromParcel(source: Parcel) =
            SearchQueryEventTypeFilterData(
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                if (source.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException if the written name is no longer a
                    // constant of FilterEventType.
                    SearchQuery.FilterEventType.valueOf(source.readString()!!)
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<SearchQueryEventTypeFilterData>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchQueryEventTypeFilterData> = EventTypeFilterCreator()
    }
}
