/*
 * Groups an artist with similar artists, events and venues so they can be stored as one
 * collection. After the base class fills the content values map, it adds one link row for each
 * similar artist.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri

import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueStub

import java.util.ArrayList
import java.util.HashMap

data class ArtistAndUpcomingEventsDbo(
    val artist: ArtistDbo,
    val similarArtists: List<ArtistStub>?,
    val events: List<EventOnlyStub>?,
    val venues: List<VenueStub>?
) : ApiDatabaseObjectCollection() {

	override fun getUri(): Uri? {
		return null
	}

	override fun processContentValuesMap(contentValuesMap: HashMap<Uri, ArrayList<ContentValues>>) {
		// The base class runs first, and the similar-artist rows then go under their own URI.
		super.processContentValuesMap(contentValuesMap)

		if (similarArtists != null) {
			val contentValues = ArrayList<ContentValues>()

			for (similarArtist in similarArtists) {
				val similarArtistsRowValues = ContentValues()
				// Each row pairs the main artist's id with one similar artist's id, so repeated
				// entries give repeated rows.
				similarArtistsRowValues.put("artist_id", artist.id)
				similarArtistsRowValues.put("similar_artist_id", similarArtist.id)

				contentValues.add(similarArtistsRowValues)
			}

			// Overwrites any list already under this URI. A null similarArtists adds nothing,
			// while an empty list stores an empty list.
			contentValuesMap[Tables.SimilarArtists.CONTENT_URI] = contentValues
		}

	}
}
