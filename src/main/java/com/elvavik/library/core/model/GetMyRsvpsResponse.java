/*
 * Turns the signed-in user's going and maybe RSVP lists, parsed by Gson from the "going" and
 * "maybe" keys, into database rows. getContentValuesMap starts from the superclass map and adds
 * one attendee row and one event-map row for each event stub, keyed by table URI. isEmpty reports
 * whether both lists are absent or hold no stubs. getUri names the RSVP URI that this collection
 * belongs to.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;
import unnamed.TimeConstants;

public class GetMyRsvpsResponse extends ApiDatabaseObjectCollection {

    /**
     * Either list may be missing from the response, so both fields can stay null;
     * getContentValuesMap and isEmpty check for that before reading stubs, while the getters
     * return the field as it is.
     */
    @SerializedName("going")
    private EmbeddedStubs mGoingCollection;

    @SerializedName("maybe")
    private EmbeddedStubs mMaybeCollection;

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();

        ArrayList<ContentValues> attendees = new ArrayList<>();
        ArrayList<ContentValues> eventMapEntries = new ArrayList<>();

        // The user id comes from preferences rather than the response, so every row is credited to
        // whoever is signed in when the map is built.
        int userId = AppPreferences.peekInstance().getUserId();

        if (mGoingCollection != null && mGoingCollection.getEventStubs() != null) {
            for (EventStub eventStub : mGoingCollection.getEventStubs()) {
                ContentValues cvAttendee = new ContentValues();
                cvAttendee.put("attendee_id", userId);
                cvAttendee.put("event_id", eventStub.getId());
                // 1 = going
                cvAttendee.put("status", 1);
                attendees.add(cvAttendee);

                // Each event also gets a row under the "my_rsvps" list name; a stub that appears
                // in both the going and maybe lists yields two attendee rows and two such map
                // rows.
                ContentValues cvMap = EventMapValues.create(eventStub.getId(), "my_rsvps");
                eventMapEntries.add(cvMap);
            }
        }

        if (mMaybeCollection != null && mMaybeCollection.getEventStubs() != null) {
            for (EventStub eventStub : mMaybeCollection.getEventStubs()) {
                ContentValues cvMaybe = new ContentValues();
                cvMaybe.put("attendee_id", userId);
                cvMaybe.put("event_id", eventStub.getId());
                // 2 = maybe
                cvMaybe.put("status", 2);
                attendees.add(cvMaybe);

                ContentValues cvMap = EventMapValues.create(eventStub.getId(), "my_rsvps");
                eventMapEntries.add(cvMap);
            }
        }

        // put replaces any lists the superclass map already held for these two URIs, and both keys
        // are set even when no stubs arrived, with empty lists.
        contentValuesMap.put(Tables.Attendees.CONTENT_URI, attendees);
        contentValuesMap.put(Tables.EventMap.CONTENT_URI, eventMapEntries);

        return contentValuesMap;
    }

    public EmbeddedStubs getGoingEvents() {
        return mGoingCollection;
    }

    public EmbeddedStubs getMaybeEvents() {
        return mMaybeCollection;
    }

    @Override
    public Uri getUri() {
        return TimeConstants.MY_RSVPS_URI;
    }

    public boolean isEmpty() {
        int goingCount = 0;
        int maybeCount = 0;

        // Example: going with 3 stubs and maybe null gives goingCount 3 and maybeCount 0, so
        // isEmpty returns false.
        if (mGoingCollection != null && mGoingCollection.getEventStubs() != null) {
            goingCount = mGoingCollection.getEventStubs().size();
        }
        if (mMaybeCollection != null && mMaybeCollection.getEventStubs() != null) {
            maybeCount = mMaybeCollection.getEventStubs().size();
        }

        return goingCount == 0 && maybeCount == 0;
    }
}
