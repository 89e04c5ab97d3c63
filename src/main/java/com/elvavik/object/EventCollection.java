/*
 * A Gson-filled collection of event, artist and venue stubs returned together and stored through
 * the ApiDatabaseObjectCollection machinery. The setters let callers replace any of the three
 * lists.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventCollection extends ApiDatabaseObjectCollection {

    @SerializedName("events")
    private ArrayList<EventStub> mEvents;

    @SerializedName("artists")
    private ArrayList<ArtistStub> mArtists;

    @SerializedName("venues")
    private ArrayList<VenueStub> mVenues;

    /**
     * Points at the EventStubs table, which makes it the main URI for this collection even though
     * the artists and venues come in the same object.
     */
    @Override
    public Uri getUri() {
        return Tables.EventStubs.CONTENT_URI;
    }

    public ArrayList<EventStub> getEvents() {
        return mEvents;
    }

    public void setEvents(ArrayList<EventStub> events) {
        this.mEvents = events;
    }

    public ArrayList<ArtistStub> getArtists() {
        return mArtists;
    }

    public void setArtists(ArrayList<ArtistStub> artists) {
        this.mArtists = artists;
    }

    public ArrayList<VenueStub> getVenues() {
        return mVenues;
    }

    public void setVenues(ArrayList<VenueStub> venues) {
        this.mVenues = venues;
    }

}
