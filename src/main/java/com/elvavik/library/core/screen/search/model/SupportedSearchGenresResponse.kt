/*
 * Holds the genres Gson reads from either an "all" or a "genres" key, and reports no URI for the
 * collection.
 */
package com.elvavik.library.core.screen.search.model

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.google.gson.annotations.SerializedName

class SupportedSearchGenresResponse(
    @SerializedName(value = "all", alternate = ["genres"])
    val searchGenres: List<SearchGenre>? = null
) : ApiDatabaseObjectCollection() {
    override fun getUri(): Uri? = null
}
