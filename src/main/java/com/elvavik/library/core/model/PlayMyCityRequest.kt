/*
 * Describes one stored request row, mapping each property to a named column and tying the object
 * to the table content URI returned by getUri. createEmpty gives a placeholder where every number
 * is zero and the city is null.
 */
package com.elvavik.library.core.model

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

data class PlayMyCityRequest(
    @field:ColumnInfo("artist_id") val artistId: Int,
    @field:ColumnInfo("city") val city: String?,
    @field:ColumnInfo("latitude") val latitude: Double,
    @field:ColumnInfo("longitude") val longitude: Double,
    @field:ColumnInfo("time_requested") val timeRequested: Long
) : ApiDatabaseObject(){

    override fun getUri(): Uri = Tables.PlayMyCityRequests.CONTENT_URI

    companion object {
        /**
         * Coordinates of 0.0 and 0.0 here cannot be told apart from a real location at that point,
         * so callers must treat this object as empty.
         */
        fun createEmpty(): PlayMyCityRequest {
            return PlayMyCityRequest(

                artistId = 0,
                city = null,
                latitude = 0.0,
                longitude = 0.0,
                timeRequested = 0
            )
        }
    }

}
