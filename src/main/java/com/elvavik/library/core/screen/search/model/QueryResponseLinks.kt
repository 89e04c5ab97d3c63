/*
 * Holds a response's `_links` block, with Gson mapping its JSON "next" field onto a QueryKey for
 * paging.
 */
package com.elvavik.library.core.screen.search.model

import android.os.Parcelable
import com.elvavik.library.core.model.QueryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class QueryResponseLinks(
    @SerializedName("next") val queryKey: QueryKey
) : Parcelable
