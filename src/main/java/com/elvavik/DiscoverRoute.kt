/*
 * Describes the main-screen tab with id 0, holding an optional list of Parcelable sections and a
 * BitBundle. getArguments keeps only the SearchSection items and builds the fragment arguments
 * from them, or gives null when there is no list. Parcel writing uses a presence flag, a count and
 * then the items, and createFromParcel reads them back in that order.
 */
package com.elvavik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.search.discover.DiscoverHomeFragment
import com.elvavik.library.core.screen.search.model.SearchSection

import java.util.ArrayList

data class DiscoverRoute(
    val sectionsData: List<Parcelable>? = null,
    val bitBundle: BitBundle? = null
) : MainScreenRoute() {
    override fun getTabId(): Int = 0

    override fun getArguments(): Bundle? {
        // Items that are not SearchSection are dropped; an empty or fully filtered list still goes
        // to buildArguments rather than giving null.
        return sectionsData?.let { DiscoverHomeFragment.buildArguments(it.filterIsInstance<SearchSection>(), bitBundle) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DiscoverRoute> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DiscoverRoute {
                val sectionsList = if (parcel.readInt() == 0) {
                    null
                } else {
                    // For example, a written list of 3 sections arrives as flag 1, size 3, then 3
                    // items read one by one; a flag of 0 skips the size and yields a null list.
                    val kSize = parcel.readInt()
                    ArrayList<Parcelable?>(kSize).apply {
                        repeat(kSize) {
                            add(parcel.readParcelable(DiscoverRoute::class.java.classLoader))
                        }
                    }
                }
                val bundle = parcel.readParcelable<BitBundle>(DiscoverRoute::class.java.classLoader)
                return DiscoverRoute(sectionsList as List<Parcelable>?, bundle)
            }

            override fun newArray(size: Int): Array<DiscoverRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 0 marks a missing list; 1 is followed by the size and the items
        sectionsData?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item ->
                dest.writeParcelable(item, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeParcelable(bitBundle, flags)
    }

    override fun describeContents(): Int = 0
}
