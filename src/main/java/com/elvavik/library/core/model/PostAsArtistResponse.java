/*
 * After a post made as an artist, turns the returned activity feed group into rows for the
 * activity map and the group-item link table, added to the rows the base collection produces. Both
 * table URIs always get an entry in the map, which is empty when the group does not qualify. The
 * artist id from setArtistId chooses the URI.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TimeConstants;

public class PostAsArtistResponse extends ApiDatabaseObjectCollection {

	private int mArtistId;
	private ActivityFeedGroup mActivityFeedGroup;

	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();

		ArrayList<ContentValues> activitiesMapCVS = new ArrayList<>();
		ArrayList<ContentValues> groupItemCVS = new ArrayList<>();

		// A group qualifies only if it exists, its verb is one of the artist activity verbs, and
		// it has at least one activity.
		if (mActivityFeedGroup != null && TimeConstants.ARTIST_ACTIVITY_VERBS.contains(mActivityFeedGroup.getVerb()) &&
		    mActivityFeedGroup.getActivities() != null && !mActivityFeedGroup.getActivities().isEmpty()) {
			ContentValues groupCV = new ContentValues();
			groupCV.put("group_id", mActivityFeedGroup.getGroupId());
			// The list name is not fixed here; it is read from the bundle returned by
			// getHandleResponseBundle.
			groupCV.put("list_name", getHandleResponseBundle().getString("list_name"));
			activitiesMapCVS.add(groupCV);

			// Adds one link row per activity, each tying that activity's id to the same group id;
			// three activities give three rows.
			for (ActivityFeedItem item : mActivityFeedGroup.getActivities()) {
				ContentValues groupItemCV = new ContentValues();
				groupItemCV.put("group_id", mActivityFeedGroup.getGroupId());
				groupItemCV.put("activity_feed_item_id", item.getId());
				groupItemCVS.add(groupItemCV);
			}
		}

		contentValuesMap.put(Tables.ActivityFeedGroupItems.CONTENT_URI, groupItemCVS);
		contentValuesMap.put(Tables.ActivityMap.CONTENT_URI, activitiesMapCVS);
		return contentValuesMap;
	}

	@Override
	public Uri getUri() {
		// Appends the id as a path segment, so id 42 gives the artists URI followed by /42.
		// Without a call to setArtistId the id is 0.
		return Uri.withAppendedPath(TimeConstants.ARTISTS_URI, String.valueOf(mArtistId));
	}

	public void setActivityFeedGroup(ActivityFeedGroup activityFeedGroup) {
		mActivityFeedGroup = activityFeedGroup;
	}

	public void setArtistId(int artistId) {
		mArtistId = artistId;
	}
}
