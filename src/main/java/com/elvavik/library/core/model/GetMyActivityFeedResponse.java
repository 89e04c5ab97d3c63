/*
 * Records the user's own activity feed paging in the media store before building database values.
 * It also clears the stored my_activity_feed map when a task 1 response carries groups.
 * activity_feed_task decides which paging bounds are updated.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class GetMyActivityFeedResponse extends AbsGetActivityFeedResponse {

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap(){

        // The bundle, mGroups and mFeedPagination must all be non-null here, or the calls below
        // throw.
        final Bundle responseBundle = getHandleResponseBundle();

        int activityFeedTask = responseBundle.getInt("activity_feed_task", -1);

        // Task 0 skips the newest id and task 2 skips the oldest id. Any other value, including a
        // missing key read as -1, updates both when groups arrived.
        if(mGroups.size() > 0 && activityFeedTask != 0) {
            AppPreferences.peekInstance().getMediaStore().setActivityFeedNewestId(mFeedPagination.getNewestFeedGroupId());
        }
        if(mGroups.size() > 0 && activityFeedTask != 2) {
            AppPreferences.peekInstance().getMediaStore().setActivityFeedOldestId(mFeedPagination.getOldestFeedGroupId());
        }

        if (activityFeedTask != 2) {
            // store has_more returned from api
            AppPreferences.peekInstance().getMediaStore().setActivityFeedHasMore(mFeedPagination.getHasMore());
        } else {
            // assume there are more activities to get
            AppPreferences.peekInstance().getMediaStore().setActivityFeedHasMore(true);
        }

        return super.getContentValuesMap();
    }

    @Override
    public String getListName() {
        return "my_activity_feed";
    }

    @Override
    public void preInsertIntoDatabase(Context mContext, Bundle handleResponseBundle) {
        super.preInsertIntoDatabase(mContext, handleResponseBundle);
        Objects.requireNonNull(handleResponseBundle);
        // Both conditions must hold, so an empty refresh keeps the existing map.
        if(handleResponseBundle.getInt("activity_feed_task", -1) == 1 && mGroups.size() > 0) {
            DatabaseHelper.getInstance(mContext).clearActivityMap("my_activity_feed");
        }
    }

}
