/*
 * Fills in the friends-specific hooks of AbsEventListResponse: the list name "friends" and an
 * extra FRIENDS_EVENTS_URI notification. It also stores the expiration, the has-more flag and the
 * paging offset in the session's event list preferences.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.d.ContentUris2;
import com.elvavik.n.AppSession;

import java.util.ArrayList;

public class FriendsEventsResponse extends AbsEventListResponse {

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> notifiedUris = super.getNotifiedUris();
        notifiedUris.add(ContentUris2.FRIENDS_EVENTS_URI);
        return notifiedUris;
    }

    @Override
    protected void setExpiration(long expiration) {
        AppSession.getInstance().getEventListPreferences().setFriendsEventsExpiration(expiration);
    }

    @Override
    protected String getListName() {
        return "friends";
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        AppSession.getInstance().getEventListPreferences().setFriendsEventsHasMore(hasMore);
    }

    @Override
    protected void setOffset(int countFetched) {
        // The offset grows by the number just fetched: a stored offset of 20 plus 10 fetched
        // stores 30.
        int newOffset = AppSession.getInstance().getEventListPreferences().getFriendsEventsOffset() + countFetched;
        AppSession.getInstance().getEventListPreferences().setFriendsEventsOffset(newOffset);
    }
}
