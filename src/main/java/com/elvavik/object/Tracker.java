/*
 * Maps one JSON tracker record of tracker id, artist id and an int status to a database object
 * under the trackers content URI. These are the same three columns the tracked-artists response
 * writes as raw content values.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

public class Tracker extends ApiDatabaseObject
{
    @SerializedName("tracker_id")
    private int mTrackerId;
    @SerializedName("artist_id")
    private int mArtistId;
    @SerializedName("status")
    private int mStatus;

    public int getTrackerId()
    {
        return mTrackerId;
    }

    public void setTrackerId(int trackerId)
    {
        mTrackerId = trackerId;
    }

    public int getArtistId()
    {
        return mArtistId;
    }

    public void setArtistId(int artistId)
    {
        mArtistId = artistId;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setStatus(int status)
    {
        mStatus = status;
    }

    @Override
    public Uri getUri()
    {
        return Tables.Trackers.CONTENT_URI;
    }
}
