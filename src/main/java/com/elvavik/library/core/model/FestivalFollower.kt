/*
 * Models one user's follow state for a festival parent, stored as a row keyed by
 * festival_parent_id and user_id with status 1 for following and 0 otherwise. The factory, the
 * ContentValues builder and copyWithStatus all pass the boolean through toStatus, so each path
 * stores the same encoding that isFollowing reads back.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

data class FestivalFollower(
    @ColumnInfo("festival_parent_id")
    val festivalParentId: Int = 0,
    @ColumnInfo("user_id")
    val userId: Int = 0,
    @ColumnInfo("status")
    val status: Int = 0

) : ApiDatabaseObject() {

    companion object {

        fun create(
            festivalParentId: Int,
            userId: Int,
            following: Boolean
        ) = FestivalFollower(
            festivalParentId = festivalParentId,
            userId = userId,
            status = toStatus(following)
        )

        fun createContentValues(festivalParentId: Int, userId: Int, following: Boolean) = ContentValues().apply {
            put("festival_parent_id", festivalParentId)
            put("user_id", userId)
            put("status", toStatus(following))
        }

        private fun toStatus(isFollowing: Boolean) = if (isFollowing) 1 else 0

    }

    override fun getUri(): Uri = Tables.FestivalTracking.CONTENT_URI

    fun copyWithStatus(following: Boolean) = copy(status = toStatus(following))

    /**
     * Only a status of exactly 1 counts as following; any other stored value reads as not
     * following.
     */
    val isFollowing: Boolean
        get() = status == 1

}
