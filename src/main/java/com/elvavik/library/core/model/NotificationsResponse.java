/*
 * An activity feed response stored under the list name notifications. On feed task 1 it clears the
 * stored notifications list before the new groups are inserted.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;

import unnamed.Preconditions2;

public class NotificationsResponse extends AbsGetActivityFeedResponse {
	@Override
	public String getListName() {
		return "notifications";
	}

	@Override
	public void preInsertIntoDatabase(Context context, Bundle requestBundle) {
		super.preInsertIntoDatabase(context, requestBundle);

		// For feed task 1, clear out the old entries before adding the new ones
		if (Preconditions2.checkNotNull(requestBundle).getInt("activity_feed_task", -1) == 1) {
			if (mGroups != null && mGroups.size() > 0) {
				DatabaseHelper.getInstance(context).clearActivityMap(getListName());
			}
		}
	}
}
