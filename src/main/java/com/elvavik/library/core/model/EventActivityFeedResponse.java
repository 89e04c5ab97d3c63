/*
 * Activity feed for a single event. It moves event, venue and artist stub rows from the shared
 * stub tables into feed-specific tables, names its list after the event id and adds an
 * event-specific URI to the notified URIs. The event id is found lazily in getListName and cached,
 * so getNotifiedUris uses -1 until getListName has run.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Log2;
import unnamed.TimeConstants;

public class EventActivityFeedResponse extends AbsGetActivityFeedResponse {

    private static final String TAG = EventActivityFeedResponse.class.getSimpleName();

    /**
     * -1 means the event id has not been found yet.
     */
    private int mEventId = -1;

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();

        // remove then put sends these rows to the feed tables instead of the shared ones; a table
        // without rows gets no entry.
        ArrayList<ContentValues> eventsMap = contentValuesMap.remove(Tables.EventStubs.CONTENT_URI);
        ArrayList<ContentValues> venueStubsMap = contentValuesMap.remove(Tables.VenueStubs.CONTENT_URI);
        ArrayList<ContentValues> artistStubsMap = contentValuesMap.remove(Tables.ArtistStubs.CONTENT_URI);

        if (eventsMap != null) {
            contentValuesMap.put(Tables.FeedEventStubs.CONTENT_URI, eventsMap);
        }

        if (venueStubsMap != null) {
            contentValuesMap.put(Tables.FeedVenueStubs.CONTENT_URI, venueStubsMap);
        }

        if (artistStubsMap != null) {
            contentValuesMap.put(Tables.FeedArtistStubs.CONTENT_URI, artistStubsMap);
        }

        return contentValuesMap;
    }

    @Override
    public String getListName() {
        if (mEventId == -1) {
            // Exactly one event gives the id directly. Otherwise the first group whose first
            // activity yields an event id wins, and groups that throw are logged and skipped. If
            // nothing is found the name is "event_-1_activities".
            if (mEvents != null && mEvents.size() == 1) {
                mEventId = mEvents.get(0).getId();
            } else if (mGroups != null) {
                for (ActivityFeedGroup group : mGroups) {
                    try {
                        mEventId = group.getActivities().get(0).getObject().getEventId();
                        break;
                    } catch (Exception e) {
                        Log2.logWarning(TAG, e.getMessage());
                    }
                }
            }
        }

        return String.format("event_%s_activities", mEventId);
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        // Copies the base list so the base list is not changed.
        ArrayList<Uri> uris = new ArrayList<>(super.getNotifiedUris());
        uris.add(Uri.withAppendedPath(TimeConstants.EVENT_ACTIVITIES_URI, String.valueOf(mEventId)));
        return uris;
    }

    @Override
    public void preInsertIntoDatabase(Context ctx, Bundle b) {
        super.preInsertIntoDatabase(ctx, b);

        // The map for this list is cleared only when the bundle's activity_feed_task is 1 and
        // groups arrived; a missing key gives -1, which clears nothing.
        if (b.getInt("activity_feed_task", -1) == 1) {
            if (mGroups != null && mGroups.size() > 0) {
                DatabaseHelper.getInstance(ctx).clearActivityMap(getListName());
            }
        }
        
    }
}
