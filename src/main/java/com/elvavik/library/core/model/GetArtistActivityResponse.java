/*
 * Handles an artist's activity feed response. Before insertion it takes the artist id from the
 * handling bundle, and when activity_feed_task is 1 and groups arrived it clears the stored
 * activity map for this list. The list name is artist_<id>_activities; when the bundle gave no id,
 * the id is taken from the response. The artist's activity URI is added to the notified URIs.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;

import java.util.ArrayList;

import unnamed.Log2;
import unnamed.Preconditions2;
import unnamed.TimeConstants;

public class GetArtistActivityResponse extends AbsGetActivityFeedResponse {

    private int mArtistId;

    private static final String TAG = GetArtistActivityResponse.class.getSimpleName();

    @Override
    public void preInsertIntoDatabase(Context context, Bundle handleResponseBundle) {
        super.preInsertIntoDatabase(context, handleResponseBundle);
        if(handleResponseBundle != null) {
            // -1 marks a missing id, which is what makes getListName search the response for one.
            mArtistId = handleResponseBundle.getInt("artist_id", -1);
        }

        final Bundle responseBundle = Preconditions2.checkNotNull(handleResponseBundle);

        int activityFeedTask = responseBundle.getInt("activity_feed_task", -1);

        // Clearing only when groups arrived leaves the stored map intact when the response is
        // empty.
        if(activityFeedTask == 1) {
            if(mGroups != null && mGroups.size() > 0) {
                // If we have results, clear the existing activity map for this list name.
                DatabaseHelper.getInstance(context).clearActivityMap(getListName());
            }
        }
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> notifiedUris = super.getNotifiedUris();
        // Reads mArtistId directly, so it holds the id found in the response only if getListName
        // ran before this.
        notifiedUris.add(Uri.withAppendedPath(TimeConstants.ARTIST_ACTIVITIES_URI, String.valueOf(mArtistId)));
        return notifiedUris;
    }

    @Override
    public String getListName() {
        // Fallback order: the single entry of mArtists; otherwise the first group whose first
        // activity's actor gives an id. A group that throws, for example one with no activities,
        // is logged and skipped. If nothing matches, the name is artist_-1_activities.
        if(mArtistId == -1) {
            if(mArtists != null && mArtists.size() == 1) {
                mArtistId = mArtists.get(0).getId();
            } else if(mGroups != null) {
                for (ActivityFeedGroup group : mGroups) {
                    try {
                        mArtistId = group.getActivities().get(0).getActor().getArtistId();
                        break;
                    } catch (Exception e) {
                        Log2.logWarning(TAG, e.getMessage());
                    }
                }
            }
        }
        return String.format("artist_%s_activities", mArtistId);
    }

}
