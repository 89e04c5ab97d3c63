/*
 * Specializes the event-list response for tracked artists' events. It names its list and adds the
 * all-tracked-artist-events URI to the parent's notified URIs. It also stores expiration, has-more
 * and offset in the media store held by AppPreferences.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;

import unnamed.TimeConstants;

public class TrackedArtistsEventsResponse extends AbsEventListResponse {

    @Override
    public String getListName() {
        return "tracked_artists_events_list";
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> uriList =  super.getNotifiedUris();
        uriList.add(TimeConstants.ALL_TRACKED_ARTIST_EVENTS_URI);
        return uriList;
    }

    @Override
    public void onSetExpiration(long newExpirationTime) {
        AppPreferences.peekInstance().getMediaStore().setExpiration(newExpirationTime);
    }

    @Override
    public void onSetHasMore(boolean hasMore) {
        AppPreferences.peekInstance().getMediaStore().setHasMore(hasMore);
    }

    /**
     * The clearEvents flag is ignored here; only the offset is stored.
     */
    @Override
    public void onSetOffset(int offset, boolean clearEvents) {
        AppPreferences.peekInstance().getMediaStore().setOffset(offset);
    }
}
