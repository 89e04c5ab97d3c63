/*
 * Database object that links one artist to one event, parsed from "artist_id" and "event_id". It
 * is stored under the lineups table URI that getUri returns, and the setters let it be built
 * without a response.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import com.google.gson.annotations.SerializedName;

public class LineupEntry extends ApiDatabaseObject {

    @SerializedName("artist_id")
    private int mArtistId;

    @SerializedName("event_id")
    private int mEventId;

    public int getArtistId() {
        return mArtistId;
    }

    public int getEventId() {
        return mEventId;
    }

    @Override
    public Uri getUri() {
        return Tables.Lineups.CONTENT_URI;
    }

    public void setArtistId(int artistId) {
        mArtistId = artistId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }
}
