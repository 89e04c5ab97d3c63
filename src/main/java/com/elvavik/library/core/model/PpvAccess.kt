/*
 * Holds whether access is granted for one event, as parsed by Gson from JSON and stored through
 * the table that getUri returns.
 */
package com.elvavik.library.core.model

import android.net.Uri

import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables

import com.google.gson.annotations.SerializedName

data class PpvAccess(
    @SerializedName("event_id")
    val eventId: Int,
    @SerializedName("access")
    val access: Boolean
) : DatabaseObject() {

    override fun getUri(): Uri = Tables.PpvAccesses.CONTENT_URI

    companion object {

        fun createEmpty() = PpvAccess(0, false)
    }
}
