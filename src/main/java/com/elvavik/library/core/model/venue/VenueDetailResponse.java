/*
 * Holds a Gson-populated venue detail: the venue, its events, links, trackers and an "_embedded"
 * block of artist stubs. fillInEventsWithEmbeddedData gives each event a venue stub built from the
 * venue, plus the embedded artist whose id matches, and getEventStubsWithEmbeddedData runs it
 * before returning the events. Before database insertion, the superclass preparation runs first,
 * then the venue receives an expiration timestamp.
 */
package com.elvavik.library.core.model.venue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EmbeddedStubs;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.MediaLink;
import com.elvavik.library.core.model.User;

import java.util.HashMap;
import java.util.List;

import unnamed.ListUtils;
import unnamed.TimeConstants;
import com.google.gson.annotations.SerializedName;

public class VenueDetailResponse extends ApiDatabaseObjectCollection {
    @SerializedName("venue")
    private VenueDetail mVenueDetail;

    @SerializedName("events")
    private List<EventStub> mEventStubs;

    @SerializedName("link")
    private List<MediaLink> mMediaLinks;

    @SerializedName("trackers")
    private List<User> mTrackers;

    @SerializedName(value = "_embedded")
    private EmbeddedStubs mEmbeddedStubs;

    @Override
    public Uri getUri() {
        return null;
    }

    public VenueDetail getVenue() {
        return mVenueDetail;
    }

    public List<EventStub> getEventStubs() {
        return mEventStubs;
    }

    /**
     * The stubs are changed in place, so later getEventStubs calls also return the filled-in data.
     */
    public List<EventStub> getEventStubsWithEmbeddedData() {
        fillInEventsWithEmbeddedData();
        return mEventStubs;
    }

    /**
     * Reads links from the venue object, not from the "link" field, and throws
     * NullPointerException when the venue is absent.
     */
    public List<MediaLink> getMediaLinksData() {
        return mVenueDetail.getMediaLinks();
    }

    public List<User> getTrackers() {
        return mTrackers;
    }

    public void fillInEventsWithEmbeddedData() {
        // Only the first non-null event is checked: if it already has a venue stub, the whole list
        // counts as filled, so repeat calls change nothing.
        EventStub firstEventStub = ListUtils.firstNonNull(mEventStubs);
        if (firstEventStub != null && firstEventStub.getVenueStub() == null) {
            // One venue stub instance is shared by every event.
            VenueStub venueStub = VenueStub.createFromVenueInfo(mVenueDetail);
            // Keyed by artist id; if two embedded artists share an id, the later one wins.
            HashMap<Object, ArtistStub> embeddedArtists = new HashMap<>();
            if (mEmbeddedStubs != null && mEmbeddedStubs.getArtistStubs() != null) {
                for (ArtistStub artistInfo : mEmbeddedStubs.getArtistStubs()) {
                    if (artistInfo != null) {
                        embeddedArtists.put(artistInfo.getId(), artistInfo);
                    }
                }
            }
            for (EventStub eventStub : mEventStubs) {
                if (eventStub == null) {
                    continue;
                }
                // An event whose artist id matches no embedded artist gets null as its artist
                // stub.
                eventStub.setArtistStub(embeddedArtists.get(eventStub.getArtistId()));
                eventStub.setVenueStub(venueStub);
            }
        }
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle options) {
        super.preInsertIntoDatabase(context, options);
        // Sets expiry one hour ahead. Requires mVenueDetail to be non-null.
        mVenueDetail.setExpiration(System.currentTimeMillis() + TimeConstants.DEFAULT_EXPIRY_MS);
    }

    @Override
    public String toString() {
        // The "link" list is left out of this text.
        return "VenueDetailResponse{" +
                "mVenueDetail=" + mVenueDetail +
                ", mEventStubs=" + mEventStubs +
                ", mTrackers=" + mTrackers +
                ", mEmbeddedStubs=" + mEmbeddedStubs +
                '}';
    }
}
