/*
 * Saves the personal activity feed's paging state to the session settings, then hands off to the
 * shared activity-feed handling. The "activity_feed_task" argument in the request bundle decides
 * which stored bounds change. For task 1 with a non-empty page, the stored "my_activity_feed" list
 * is cleared before the new rows are inserted, so the page replaces the list instead of adding to
 * it.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.database.DatabaseHelper;
import com.elvavik.m.ApiResponse;
import com.elvavik.n.AppSession;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMyActivityFeedResponse extends AbsGetActivityFeedResponse {
    @Override
    public String getListName() {
        return "my_activity_feed";
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // save the paging info of the activity feed
        int activityFeedTask = getBundle().getInt("activity_feed_task", -1);
        // The newest id is left alone for task 0 and for an empty page, so an empty response never
        // resets the stored bound.
        if (mGroups.size() > 0 && activityFeedTask != 0) {
            AppSession.getInstance().getSettings().setNewestGroupId(mFeedPagination.getNewestGroupId());
        }
        // The oldest id is left alone for task 2, so that task only ever moves the newest bound.
        if (mGroups.size() > 0 && activityFeedTask != 2) {
            AppSession.getInstance().getSettings().setOldestGroupId(mFeedPagination.getOldestGroupId());
        }
        if (activityFeedTask != 2) {
            AppSession.getInstance().getSettings().setFeedHasMore(mFeedPagination.hasMore());
        } else {
            AppSession.getInstance().getSettings().setFeedHasMore(true);
        }
        return super.getContentValuesMap();
    }

    @Override
    protected void preInsertIntoDatabase(ApiResponse response, Bundle bundle) {
        super.preInsertIntoDatabase(response, bundle);
        // for task 1 with results, clear the stored activity feed before the new items are saved
        if (getBundle().getInt("activity_feed_task", -1) == 1 && mGroups.size() > 0) {
            DatabaseHelper.getInstance(response.getContext()).clearActivityMap("my_activity_feed");
        }
    }
}
