/*
 * Holds one page of a user's tracked artists along with a total count and paging links, and turns
 * the page into database rows. getUri names the artist stub table, and getContentValuesMap adds
 * one tracker row per artist, tagged with the current user id, to whatever the parent collection
 * produces. The count and links are marked to be skipped on insert and read, and hasMore is
 * derived from the next cursor inside the links.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.annotations.SerializedName
import unnamed.ArtistFollowUtils
import unnamed.ColumnInfo

class TrackedArtistsResponse(
    @SerializedName("artists")
    private var _artists: ArrayList<ArtistStub>?,
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    @SerializedName("total_artists")
    val totalArtistsCount: Int,
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    @SerializedName("_links")
    val links: ResponseLinks<CursorKey>?
)  : ApiDatabaseObjectCollection() {

    /**
     * The method extends the parent's map rather than building a new one, and any Trackers entry
     * already in it is replaced by this list. The list is empty when _artists is null or empty.
     */
    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {
        val objectMap = super.getContentValuesMap()

        val contentValues = ArrayList<ContentValues>()
        _artists?.forEach {
            val cv = ContentValues()
            cv.put("tracker_id", AppPreferences.peekInstance().userId)
            cv.put("artist_id", it.id)
            cv.put("status", ArtistFollowUtils.STATUS_TRACKED)
            contentValues.add(cv)
        }

        objectMap[Tables.Trackers.CONTENT_URI] = contentValues
        return objectMap
    }

    /**
     * A null list is replaced by an empty one that is stored back in the field, so callers can add
     * to it and later calls return the same instance.
     */
    fun getArtists(): ArrayList<ArtistStub> =  _artists ?: arrayListOf<ArtistStub>().also { _artists = it }

    /**
     * This is true only when links, next and cursor are all present; a null at any step gives
     * false.
     */
    val hasMore: Boolean
        get() = getNextCursor() != null

    fun getNextCursor(): String? = links?.next?.cursor

    override fun getUri(): Uri = Tables.ArtistStubs.CONTENT_URI
}
