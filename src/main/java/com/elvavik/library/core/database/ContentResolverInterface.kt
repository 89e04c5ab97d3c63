/*
 * Declares the contract for a content-resolver-style data source: query, insert, bulk insert,
 * update, delete and change notification. The default rawQuery passes this instance and the query
 * string to RawCursorQueries.queryRaw.
 */
package com.elvavik.library.core.database

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import unnamed.RawCursorQueries

interface ContentResolverInterface {
    /**
     * The projection, selection, arguments and sort order can each be null, and so can the
     * returned Cursor.
     */
    fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor?

    @Deprecated("")
    fun rawQuery(query: String): Cursor? = RawCursorQueries.queryRaw(this, query)

    fun notifyChange(uri: Uri)
    fun insert(uri: Uri, values: ContentValues?): Uri?
    fun bulkInsert(uri: Uri, initialValues: Array<ContentValues>): Int
    fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int
    fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int
}
