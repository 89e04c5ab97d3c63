/*
 * Activity feed response for a newly made post, whose list name comes from the "list_name" entry
 * of the bundle given when the response was handled.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;

import java.util.Objects;

public class MakePostResponse extends AbsGetActivityFeedResponse {

    @Override
    public String getListName() {
        Bundle bundle = getHandleResponseBundle();
        return bundle.getString("list_name");
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle bundle) {
        super.preInsertIntoDatabase(context, bundle);
        // Task value 1 with at least one group empties that list's stored activity map before the
        // new groups are inserted.
        if (Objects.requireNonNull(bundle).getInt("activity_feed_task", -1) == 1
                && mGroups.size() > 0) {
            DatabaseHelper.getInstance(context).clearActivityMap(getListName());
        }
    }
}
