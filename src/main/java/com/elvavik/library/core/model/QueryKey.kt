/*
 * Wraps a SearchQuery so it can serve as a key with a Gson field name and a Parcelable form. The
 * parcel holds exactly the query's own parcel data: writeToParcel delegates to the query, and the
 * creator rebuilds it with SearchQuery.CREATOR.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.google.gson.annotations.SerializedName

data class QueryKey(
        @SerializedName("query")
        val query: SearchQuery
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        query.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QueryKey> {
        override fun createFromParcel(parcel: Parcel): QueryKey {
            return QueryKey(SearchQuery.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<QueryKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueryKey> = Creator()
    }
}
