package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

data class EventFestivalMapping(
    @field:ColumnInfo("id") val eventId: Int = 0,
    @field:ColumnInfo("festival_id") val festivalId: Int = 0
) : ApiDatabaseObject() {

    override fun getUri(): Uri? {
        return Tables.EventFestivalMappings.CONTENT_URI
    }

    companion object {

        /**
         * Keys repeat the ColumnInfo names on the fields, so rows built here match rows mapped from the
         * data class.
         */
        fun createContentValues(eventId: Int, festivalId: Int): ContentValues {
            val contentValues = ContentValues()
            contentValues.put("id", eventId)
            contentValues.put("festival_id", festivalId)
            return contentValues
        }
    }
}
