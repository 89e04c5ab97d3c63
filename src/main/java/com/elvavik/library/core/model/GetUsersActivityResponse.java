/*
 * Activity feed response for one user's activities, which works out the user from the response
 * itself. getListName resolves and caches the user id, and that id names both the activity list
 * and the extra URI to notify. getNotifiedUris uses whatever id getListName cached, which is -1 if
 * it has not run yet.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.Log2;
import unnamed.TimeConstants;

public class GetUsersActivityResponse extends AbsGetActivityFeedResponse {

    private static final String TAG = "GetUsersActivityResponse";

    /**
     * -1 marks the id as not yet resolved; once it is set, later calls reuse it without looking at
     * the response again.
     */
    private int mUserId = -1;

    @Override
    public String getListName() {
        // A single user in the response decides the id. Otherwise the first group whose first
        // activity has an actor supplies it, and a group that throws, such as one with no
        // activities, is logged and skipped. Example: id 42 gives "user_42_activities".
        if(mUserId == -1) {
            if(mUsers != null && mUsers.size() == 1) {
                mUserId = mUsers.get(0).getId();
            } else {
                if(mGroups != null) {
                    for(ActivityFeedGroup group : mGroups) {
                        try {
                            mUserId = group.getActivities().get(0).getActor().getUserId();
                            break;
                        } catch (Exception e) {
                            Log2.logWarning(TAG, e.getMessage());
                        }
                    }
                }
            }
        }
        return String.format("user_%s_activities", mUserId);
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.addAll(super.getNotifiedUris());
        uris.add(Uri.withAppendedPath(TimeConstants.USER_ACTIVITIES_URI, String.valueOf(mUserId)));
        return uris;
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle bundle) {
        super.preInsertIntoDatabase(context, bundle);
        // Task value 1 with at least one group clears the stored activity map for this list before
        // the new groups go in. requireNonNull makes a null bundle fail here.
        if (Objects.requireNonNull(bundle).getInt("activity_feed_task", -1) == 1
                && mGroups.size() > 0) {
            DatabaseHelper.getInstance(context).clearActivityMap(getListName());
        }
    }
}
