/*
 * Describes the search tab route (tab id 1). It carries optional sponsor tile data and a bit
 * bundle, which become tab arguments through SearchGridFragment.createArguments.
 */
package com.elvavik

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.TileSponsorData
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.search.grid.SearchGridFragment

class SearchTileRoute(val tileSponsorData: TileSponsorData? = null, val bitBundle: BitBundle? = null) : MainScreenRoute() {

    override fun getTabId() = 1
    /**
     * Returns null when tileSponsorData is null, even if bitBundle is set; both are passed on only
     * when tile data is present.
     */
    override fun getArguments() = tileSponsorData?.let { SearchGridFragment.createArguments(tileSponsorData, bitBundle) }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchTileRoute) return false

        if (tileSponsorData != other.tileSponsorData) return false
        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields null gives 0; tile data with hash h and a null bundle gives 31 * h.
        var result = tileSponsorData?.hashCode() ?: 0
        result = 31 * result + (bitBundle?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "SearchTileRoute(tileSponsorData=$tileSponsorData, bitBundle=$bitBundle)"

    /**
     * Tile data is written first and read first by createFromParcel; swapping either side alone
     * would hand each value to the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(tileSponsorData, flags)
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchTileRoute> {
            override fun createFromParcel(parcel: Parcel) = SearchTileRoute(
                parcel.readParcelable(SearchTileRoute::class.java.classLoader),
                parcel.readParcelable(SearchTileRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<SearchTileRoute>(size)
        }
    }

}
