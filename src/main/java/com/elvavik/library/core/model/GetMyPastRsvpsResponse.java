/*
 * Holds the user's past rsvps together with embedded event stubs and a next-page link. Before
 * insertion, each rsvp's attendee id is set to the current user's id. When values are built, one
 * event map row per embedded event is added under the list name my_rsvps, beside the inherited
 * rows. getNextCursor exposes the cursor for the following page.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ColumnInfo;
import unnamed.TimeConstants;
import com.google.gson.annotations.SerializedName;

public class GetMyPastRsvpsResponse extends ApiDatabaseObjectCollection {

    /**
     * Skipped on both read and insert, so the links exist only on the parsed object and are never
     * stored.
     */
    @ColumnInfo(skipOnRead = true, skipOnInsert = true)
    @SerializedName("_links")
    private ResponseLinks<CursorKey> mLinks;

    @SerializedName("_embedded")
    private EmbeddedStubs mEmbedded;

    @SerializedName("rsvps")
    private List<AttendeeStatus> mRsvps;

    @Override
    public void preInsertIntoDatabase(Context context, Bundle handleResponseBundle) {
        super.preInsertIntoDatabase(context, handleResponseBundle);
        if (mRsvps != null){
            int myId = AppPreferences.peekInstance().getUserId();
            for (AttendeeStatus rsvp : mRsvps){
                if (rsvp.getAttendeeId() != myId){
                    // every rsvp in this response belongs to the current user
                    rsvp.setAttendeeId(myId);
                }
            }
        }
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();
        // The rows go under the EventMap URI and replace anything the inherited map already had
        // under that key.
        if (mEmbedded != null && mEmbedded.getEventStubs() != null){
            ArrayList<ContentValues> myRsvpedEventListValues = new ArrayList<>();
            for (EventStub eventStub : mEmbedded.getEventStubs()){
                myRsvpedEventListValues.add(
                        EventMapValues.create(
                                eventStub.getId(),
                                "my_rsvps"
                        )
                );
            }
            contentValuesMap.put(Tables.EventMap.CONTENT_URI, myRsvpedEventListValues);
        }
        return contentValuesMap;
    }

    public String getNextCursor() {
        // Returns null when either the links block or its next link is missing.
        if (mLinks != null && mLinks.getNext() != null){
            return mLinks.getNext().getCursor();
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return TimeConstants.MY_RSVPS_URI;
    }

}
