/*
 * Fills in the "all_local" list details for the shared event list response, keeping its
 * expiration, has-more flag and running offset in the session's local events preferences.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.data.ContentUris2;
import com.elvavik.session.AppSession;

import java.util.ArrayList;

public class AllLocalEventsResponse extends AbsEventListResponse {

    @Override
    protected void setExpiration(long expiration) {
        AppSession.getInstance().getLocalEventsPreferences().setAllLocalExpiration(expiration);
    }

    @Override
    protected String getListName() {
        return "all_local";
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        AppSession.getInstance().getLocalEventsPreferences().setAllLocalHasMore(hasMore);
    }

    /**
     * For example, a stored offset of 20 and an offset of 10 leaves 30 stored.
     */
    @Override
    protected void setOffset(int offset) {
        // Advances the stored offset by the number of newly loaded items
        AppSession.getInstance().getLocalEventsPreferences().setAllLocalOffset(AppSession.getInstance().getLocalEventsPreferences().getAllLocalOffset() + offset);
    }

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> notifiedUris = super.getNotifiedUris();
        // Appends to the parent's list, so the parent's Uris stay notified alongside the all local
        // events Uri.
        notifiedUris.add(ContentUris2.ALL_LOCAL_EVENTS_URI);
        return notifiedUris;
    }

}
