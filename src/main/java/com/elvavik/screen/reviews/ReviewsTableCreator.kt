package com.elvavik.screen.reviews

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.elvavik.library.core.database.TableCreator
import com.elvavik.library.core.database.Tables
import unnamed.TableVersionUtils

class ReviewsTableCreator : TableCreator {

    // NOTE - For all table creators, make sure you add change versions to this array to make sure that
    // table is only updated when it is changed
    override fun tableCreatedOrChangedAtDbVersions(): IntArray {
        return intArrayOf(17, 18)
    }

    override fun getTableUri(): Uri = Tables.Reviews.CONTENT_URI

    override fun getTableName(): String = "reviews"

    override fun getType(): String = "vnd.android.cursor.item/vnd.BIT.reviews"

    override fun tableVersion(): Int = TableVersionUtils.latestTableVersion(this)

    override fun getTableVersionFromDbVersion(dbVersion: Int): Int = TableVersionUtils.tableVersionFor(this, dbVersion)

    override fun handleInsert(db: SQLiteDatabase, tableName: String, notificationUri: Uri, values: ContentValues): Long {
        // CONFLICT_REPLACE makes a second insert for the same (user_id, event_id) replace the old
        // row instead of failing.
        return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Tables already at version 2 or later are left as they are; no columns are altered here.
     */
    override fun createOrUpdateTable(db: SQLiteDatabase, oldTableVersion: Int, newTableVersion: Int) {

        // Recreate the table when upgrading from a version before 2
        if (oldTableVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS reviews")
            // The composite key allows one review per user per event.
            db.execSQL("CREATE TABLE reviews(activity_id INTEGER DEFAULT 0, rating REAL, message TEXT, media_id INTEGER, like_count INTEGER, is_liked TINYINT DEFAULT 0, comment_count INTEGER, timestamp TEXT, event_id INTEGER, user_id INTEGER, PRIMARY KEY (user_id, event_id));")
        }

    }

}
