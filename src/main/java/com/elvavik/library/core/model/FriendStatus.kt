/*
 * Maps a friend user id and an integer status to columns, both defaulting to zero.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import unnamed.ColumnInfo

class FriendStatus(
	@field:ColumnInfo("friend_user_id")
	val friendUserId: Int = 0,
	@field:ColumnInfo("status")
	val friendStatus: Int = 0
) {
	companion object {
		fun createEmpty(): FriendStatus {
			return FriendStatus()
		}

		/**
		 * Column keys here must stay in step with the field annotations above.
		 */
		fun createContentValues(friendUserId: Int, friendStatus: Int): ContentValues {
			return ContentValues().apply {
				put("friend_user_id", friendUserId)
				put("status", friendStatus)
			}
		}
	}
}
