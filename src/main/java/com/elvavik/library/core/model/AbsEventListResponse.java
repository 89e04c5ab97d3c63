/*
 * Maps an API page of events onto database rows for one named list. getContentValuesMap adds an
 * EventMap row that links each event id to getListName. handleResponse can clear the list's
 * existing mapping before the base class processes the response. preInsertIntoDatabase passes
 * expiry, has-more and next offset to subclass hooks. getEventStubsWithEmbeddedData attaches
 * embedded artist and venue stubs to each event in place.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.Tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Log2;
import unnamed.TimeConstants;
import com.google.gson.annotations.SerializedName;

public abstract class AbsEventListResponse extends ApiDatabaseObjectCollection {

    private static final String TAG = AbsEventListResponse.class.getSimpleName();

    @SerializedName("events")
    private List<EventStub> mEventStubs = new ArrayList<>();

    @SerializedName("_embedded")
    private EmbeddedStubs mEmbeddedStubs;

    @SerializedName("_links")
    private LinkedQueries mLinkedQueries;

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // Begins with the rows the base collection produces, then adds or replaces the EventMap
        // entry. A null events list adds no EventMap entry at all.
        HashMap<Uri, ArrayList<ContentValues>> map = DatabaseIO.databaseCollectionObjectToMap(this, true);

        if (mEventStubs != null) {
            ArrayList<ContentValues> eventMapItems = new ArrayList<>();
            for (EventStub eventStub : mEventStubs) {
                ContentValues cv = EventMapValues.create(eventStub.getId(), getListName());
                eventMapItems.add(cv);
            }

            map.put(Tables.EventMap.CONTENT_URI, eventMapItems);
        }

        return map;
    }

    @Override
    public void handleResponse(Context context, Bundle data) {
        if (data != null) {
            // The clear_list flag deletes this list's mapping before super.handleResponse runs, so
            // the new page replaces the list instead of adding to it.
            if (data.getBoolean("clear_list", false)) {
                DatabaseHelper.getInstance(context).clearEventMapList(getListName());
            }
        }

        super.handleResponse(context, data);
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle extras) {
        super.preInsertIntoDatabase(context, extras);

        // Expiry is one hour from now.
        onSetExpiration(System.currentTimeMillis() + TimeConstants.CACHE_DURATION);

        // The value depends only on whether _links is present, not on whether it contains a next
        // link.
        onSetHasMore(mLinkedQueries != null);

        if (mLinkedQueries != null) {
            int offset = 0;
            // If there is no next link or no event offset, the exception is caught and reported,
            // and the offset stays 0. For example, _links without next leads to onSetOffset(0,
            // clearList).
            try {
                offset = mLinkedQueries.getNext().getOffsetForEntityType("event");
            } catch (Exception e) {
                Log2.reportException(e);
            }
            // A null extras Bundle counts as clearList false.
            onSetOffset(offset, extras != null && extras.getBoolean("clear_list", false));
        }
    }

    public boolean isEmptyResponse() {
        return mEventStubs == null || mEventStubs.isEmpty();
    }

    public abstract String getListName();
    public abstract void onSetOffset(int offset, boolean clearList);
    public abstract void onSetHasMore(boolean hasMore);
    public abstract void onSetExpiration(long expiration);

    public EmbeddedStubs getEmbeddedStubs() {
        return mEmbeddedStubs;
    }

    public List<EventStub> getEventStubsWithEmbeddedData() {
        if (mEmbeddedStubs != null) {
            // Ids of 0 mean that no artist or venue is referenced, so a stub with both ids at 0 is
            // skipped.
            for (EventStub eventStub: mEventStubs) {
                // If either the id's are there and the other stuff ISNT
                if (eventStub.getArtistId() != 0 || eventStub.getVenueId() != 0) {
                    // Stop once a stub already carries embedded data
                    if (eventStub.getArtistStub() != null || eventStub.getVenueStub() != null) {
                        break;
                    } else {
                        // Both setters run even when only one id is nonzero, so the lookup for the
                        // missing side is given id 0.
                        eventStub.setArtistStub(mEmbeddedStubs.getArtistStub(eventStub.getArtistId()));
                        eventStub.setVenueStub(mEmbeddedStubs.getVenueStub(eventStub.getVenueId()));
                    }
                }
            }
        }
        return mEventStubs;
    }
}
