/*
 * Gson model that links an artist id to an event id, as a database object.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObject;

import com.google.gson.annotations.SerializedName;

public class CloudArtist extends ApiDatabaseObject {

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
        // No table URI is given, unlike Comment and Country, which return their tables.
        return null;
    }

    public void setArtistId(int artistId) {
        mArtistId = artistId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }
}
