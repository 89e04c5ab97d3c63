package com.elvavik.library.core.model

import android.net.Uri

import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables

import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

/**
 * media is written as one JSON string column. artistId has only a column mapping and no SerializedName key,
 * and it is var, so it can be set later.
 */
data class ArtistAboutMediaInformation(@ColumnInfo("artist_id")
                                       var artistId: Int = 0,

                                       @SerializedName("media")
                                       @ColumnInfo(value = "media", storeAsJsonString = true)
                                       val media: List<ArtistAboutMedia>? = null
) : ApiDatabaseObject() {

	override fun getUri(): Uri {
		return Tables.ArtistAboutInformationMap.CONTENT_URI
	}
}
