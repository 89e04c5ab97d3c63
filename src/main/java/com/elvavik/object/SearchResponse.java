/*
 * Holds search results parsed from JSON as three lists of artist, event and venue stubs.
 * handleResponse does nothing, so the object only carries data to its caller.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.api.ApiResponse;
import com.elvavik.api.ResponseHandler;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResponse implements ResponseHandler
{
    /**
     * The lists start empty, so a key that is absent from the JSON leaves an empty list rather
     * than null.
     */
    @SerializedName("artists")
    private ArrayList<ArtistStub> mArtistStubs = new ArrayList<>();
    @SerializedName("events")
    private ArrayList<EventStub> mEventStubs = new ArrayList<>();
    @SerializedName("venues")
    private ArrayList<VenueStub> mVenueStubs = new ArrayList<>();

    @Override
    public void handleResponse(ApiResponse response, Bundle bundle)
    {

    }

    public ArrayList<ArtistStub> getArtistStubs()
    {
        return mArtistStubs;
    }

    public ArrayList<VenueStub> getVenueStubs()
    {
        return mVenueStubs;
    }

    public ArrayList<EventStub> getEventStubs()
    {
        return mEventStubs;
    }
}
