/*
 * Reports how many artists a manage-artists request tracked and untracked, read from the
 * track_count and untrack_count keys. handleResponse leaves the response and the bundle untouched,
 * so only the parsed counts carry data.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.api.ResponseHandler;
import com.elvavik.api.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class ManageArtistsResponse implements ResponseHandler
{
    @SerializedName("track_count")
    private int mTrackedCount;

    @SerializedName("untrack_count")
    private int mUntrackedCount;

    public int getTrackedCount()
    {
        return mTrackedCount;
    }

    public int getUntrackedCount()
    {
        return mUntrackedCount;
    }

    @Override
    public void handleResponse(final ApiResponse response, Bundle requestBundle)
    {

    }
}
