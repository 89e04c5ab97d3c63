/*
 * Turns the "going" and "maybe" event lists of an RSVP response into attendee rows for the current
 * user. Those rows are added to the parent collection's content values map under the attendees
 * table URI. Each event gives one row with the session user id, the event id and a status: 1 for
 * the going list, 2 for the maybe list. isEmpty reports whether either list holds any events.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.d.ContentUris2;
import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.elvavik.n.AppSession;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMyRsvpsResponse extends ApiDatabaseObjectCollection {

    @SerializedName(value = "going")
    private EventCollection mGoingCollection;

    @SerializedName(value = "maybe")
    private EventCollection mMaybeCollection;

    @Override
    public Uri getUri() {
        return ContentUris2.MY_RSVPS;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // Extends the parent's map instead of building a new one, so any rows the parent produces
        // are still saved.
        HashMap<Uri, ArrayList<ContentValues>> map = super.getContentValuesMap();
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

        if (mGoingCollection != null) {
            // One row per going event; an event present in both lists yields two rows for the same
            // event id with different statuses.
            for (EventStub eventStub :
                    mGoingCollection.getEvents()) {
                ContentValues values = new ContentValues();
                values.put("attendee_id", AppSession.getInstance().getUserId());
                values.put("event_id", eventStub.getId());
                values.put("status", 1);

                contentValues.add(values);
            }
        }

        if (mMaybeCollection != null) {
            for (EventStub eventStub :
                    mMaybeCollection.getEvents()) {
                ContentValues values = new ContentValues();
                values.put("attendee_id", AppSession.getInstance().getUserId());
                values.put("event_id", eventStub.getId());
                values.put("status", 2);

                contentValues.add(values);
            }
        }

        // Put even when both collections are null, in which case an empty list is stored under the
        // attendees URI.
        map.put(Tables.Attendees.CONTENT_URI, contentValues);
        return map;
    }

    /**
     * True when both collections are missing, or when each is missing or empty; e.g. going null
     * and maybe holding one event gives false.
     */
    public boolean isEmpty() {
        if (mGoingCollection == null && mMaybeCollection == null) {
            return true;
        } else if (mGoingCollection != null && !mGoingCollection.getEvents().isEmpty()) {
            return false;
        } else if (mMaybeCollection != null && !mMaybeCollection.getEvents().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
