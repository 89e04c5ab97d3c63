package com.elvavik.library.core.model

import android.net.Uri

import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables

import unnamed.c0b
import unnamed.mx0

/**
 * media is written as one JSON string column. artistId has only a column mapping and no c0b key,
 * and it is var, so it can be set later.
 */
data class ArtistAboutMediaInformation(@mx0("artist_id")
                                       var artistId: Int = 0,

                                       @c0b("media")
                                       @mx0(value = "media", storeAsJsonString = true)
                                       val media: List<ArtistAboutMedia>? = null
) : ApiDatabaseObject() {

	override fun getUri(): Uri {
		return Tables.ArtistAboutInformationMap.CONTENT_URI
	}
}
