/*
 * Venue counterpart of the tracked-artists page: it parses venue stubs and a total count, and
 * getUri names the venue stub table. It also adds one venue-tracker row per venue to the parent's
 * content-values map, keyed by the current user id.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

class TrackedVenuesResponse (
    @SerializedName("venues")
    private var _venues: ArrayList<VenueStub>?,
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    @SerializedName("total_venues")
    val totalVenuesCount: Int
) : ApiDatabaseObjectCollection() {

    override fun getUri(): Uri = Tables.VenueStubs.CONTENT_URI

    /**
     * A null list is swapped for an empty one that is kept in the field, so repeated calls share
     * the same list.
     */
    fun getVenues(): ArrayList<VenueStub> = _venues ?: ArrayList<VenueStub>().also { _venues = it }

    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {
        val objectMap = super.getContentValuesMap()

        val contentValues = ArrayList<ContentValues>()
        _venues?.forEach {
            val cv = ContentValues()
            cv.put("tracker_id", AppPreferences.peekInstance().userId)
            cv.put("venue_id", it.id)
            cv.put("status", 1)
            contentValues.add(cv)
        }

        // Rows go under the venue trackers URI. With no venues the entry is an empty list rather
        // than being left out.
        objectMap[Tables.VenueTrackers.CONTENT_URI] = contentValues
        return objectMap
    }
}
