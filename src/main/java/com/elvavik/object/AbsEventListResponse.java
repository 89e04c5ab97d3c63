/*
 * Turns a paged event-list response into database rows. DatabaseIO.databaseCollectionObjectToMap
 * converts this object, and getContentValuesMap adds one EventMap row per event that ties its id
 * to the subclass's list name. Each time it runs, it also passes expiry, offset and has_more to
 * the subclass through the abstract setters. handleResponse first clears the list's EventMap
 * entries when the args ask for it.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.DatabaseIO;
import com.elvavik.database.Tables;
import com.elvavik.sync.SyncContext;
import com.elvavik.util.ColumnFilter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsEventListResponse extends ApiDatabaseObjectCollection {

    @SerializedName("artists")
    private ArrayList<ArtistStub> mArtistStubs;

    @SerializedName("venues")
    private ArrayList<VenueStub> mVenueStubs;

    @SerializedName("has_more")
    private boolean mHasMore;

    @SerializedName("events")
    private ArrayList<EventStub> mEventStubs;

    protected abstract void setExpiration(long expiration);

    protected abstract void setOffset(int offset);

    protected abstract String getListName();

    protected abstract void setHasMore(boolean hasMore);

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void handleResponse(SyncContext syncContext, Bundle args) {
        // clear_list defaults to false, so entries from earlier pages remain unless the caller
        // asks for a reset; the clear runs before super.handleResponse.
        boolean deleteMapEntries = args.getBoolean("clear_list", false);
        if (deleteMapEntries) {
            DatabaseHelper.getInstance(syncContext.getContext()).clearEventMapList(getListName());
        }

        super.handleResponse(syncContext, args);
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {

        HashMap<Uri, ArrayList<ContentValues>> map = DatabaseIO.databaseCollectionObjectToMap(this, true, new ColumnFilter[0]);

        // 1000 * 60 * 60 * 24 = 86,400,000 ms, so the list expires one day after this map is
        // built, not one day after the response was fetched.
        final long EXPIRE_LENGTH = 1000 * 60 * 60 * 24; // Expire after 1 day
        setExpiration(System.currentTimeMillis() + EXPIRE_LENGTH);

        setHasMore(mHasMore);
        if (mHasMore) {
            // The next offset is this page's event count: 20 events gives offset 20, and it is not
            // added to any earlier offset. It is only set when more pages exist.
            setOffset(mEventStubs.size());
        }

        ArrayList<ContentValues> joinList = new ArrayList<>();
        // Each event yields one join row, so an event that appears twice gives two identical rows.
        for (EventStub event : mEventStubs) {
            ContentValues joinValues = new ContentValues();
            joinValues.put("event_id", event.getId());
            joinValues.put("list_name", this.getListName());
            joinList.add(joinValues);
        }
        map.put(Tables.EventMap.CONTENT_URI, joinList);
        
        return map;
    }

    /**
     *
     * @return Returns true if the collection of events is empty, otherwise false.
     */
    public boolean responseIsEmpty() {
        return this.mEventStubs.isEmpty();
    }
}
