/*
 * Holds one lineup row that pairs an artist id with an event id, filled from the JSON keys
 * artist_id and event_id.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

public class LineupEntry extends ApiDatabaseObject
{
    @SerializedName("artist_id")
    private int mArtistId;

    @SerializedName("event_id")
    private int mEventId;

    public int getArtistId()
    {
        return mArtistId;
    }

    public void setArtistId(int artistId)
    {
        mArtistId = artistId;
    }

    public int getEventId()
    {
        return mEventId;
    }

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }

    @Override
    public Uri getUri()
    {
        // Every entry reports the lineup table's content URI, whichever artist or event it holds.
        return Tables.Lineups.CONTENT_URI;
    }
}
