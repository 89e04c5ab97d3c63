/*
 * Holds the venues a user tracks and turns them into venue-tracker rows for local storage, keyed
 * by the tracker table URI. Reading venues never yields null, because a missing list is replaced
 * by an empty one.
 */
package com.elvavik.library.core.model.venue

import android.content.ContentValues
import android.net.Uri

import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.preference.AppPreferences

import unnamed.ColumnInfo
import com.google.gson.annotations.SerializedName

class TrackedVenueResponse(
        @SerializedName("venues") private var _venues: ArrayList<VenueStub>?,
        @ColumnInfo(skipOnRead = true, skipOnInsert = true) val total_venues: Int
) : ApiDatabaseObjectCollection() {

    /**
     * The empty list is stored, so later calls return the same instance and any additions to it
     * are kept.
     */
    val venues: ArrayList<VenueStub>
        get() {
            if (_venues == null) {
                _venues = arrayListOf()
            }
            return _venues!!
        }

    override fun getUri(): Uri {
        return Tables.VenueTrackers.CONTENT_URI
    }

    /**
     * Builds one row per venue, with the current user id as tracker and status 1. A null list
     * yields an empty row list, which still replaces any entry under that URI in the parent's map.
     */
    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {

        val contentValues = super.getContentValuesMap()
        val venueTrackers = arrayListOf<ContentValues>()
        _venues?.forEach {
            val v = ContentValues()
            v.put("venue_id", it.id)
            v.put("tracker_id", AppPreferences.peekInstance().userId)
            v.put("status", 1)
            venueTrackers.add(v)
        }
        contentValues[Tables.VenueTrackers.CONTENT_URI] = venueTrackers
        return contentValues
    }

}
