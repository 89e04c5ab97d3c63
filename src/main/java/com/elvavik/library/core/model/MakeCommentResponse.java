/*
 * Holds the comment returned after posting one and stores it under the comments table URI. Before
 * insertion the comment is given the activity id passed in the extras.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import com.google.gson.annotations.SerializedName;

public class MakeCommentResponse extends ApiDatabaseObjectCollection {

    @SerializedName("comment")
    private Comment mComment;

    public Comment getComment() {
        return mComment;
    }

    @Override
    public Uri getUri() {
        return Tables.Comments.CONTENT_URI;
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        return super.getNotifiedUris();
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle extras) {
        // An id of 0, or a missing key, is reported instead of set, which leaves the comment's
        // activity id as it was parsed.
        int activityId = extras.getInt("activity_id", 0);
        if(activityId != 0) {
            mComment.setActivityId(activityId);
        } else {
            ErrorReporter.report("activity id required");
        }
    }
}
