/*
 * Holds the comments and users returned for a single activity and prepares the comments for
 * database insertion. Before insertion, every comment is stamped with the activity_id taken from
 * the request extras. Its notified URIs add the comments table to those of the base class.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter;
import com.google.gson.annotations.SerializedName;

public class ActivityCommentsResponse extends ApiDatabaseObjectCollection {

    @SerializedName("comments")
    private List<Comment> mComments;

    @SerializedName("users")
    private List<User> mUsers;

    /**
     * Empty lists are set here, so a response without these keys still iterates safely. Gson keeps
     * these values when the keys are absent.
     */
    public ActivityCommentsResponse() {
        mComments = new ArrayList<>();
        mUsers = new ArrayList<>();
    }

    public List<Comment> getComments() {
        return mComments;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle extras) {
        // getInt returns 0 when the key is missing, which is treated the same as an invalid id.
        int activityId = extras.getInt("activity_id");
        if (activityId != 0) {
            for (Comment comment: mComments) {
                comment.setActivityId(activityId);
            }
        } else {
            // Without an id the comments are left unstamped and an error is reported, but no
            // exception is thrown.
            ErrorReporter.report("activity id required");
        }
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        // Adds the comments URI so that observers of the comments table are notified when this
        // response is stored.
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(Tables.Comments.CONTENT_URI);
        return uris;
    }
}
