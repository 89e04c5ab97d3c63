/*
 * Specialises the event list response for popular events. It saves the expiration, the has-more
 * flag and the paging offset into the shared event list preferences.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.preferences.AppSession;
import com.elvavik.provider.ContentUris2;

import java.util.ArrayList;

public class PopularEventsResponse extends AbsEventListResponse
{
    @Override
    protected ArrayList<Uri> getNotifiedUris()
    {
        // Adds the popular events URI to whatever list the parent returns, extending that list in
        // place.
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(ContentUris2.POPULAR_EVENTS_URI);
        return uris;
    }

    @Override
    protected void setExpiration(long expiration)
    {
        AppSession.getInstance().getEventListPreferences().setPopularEventsExpiration(expiration);
    }

    @Override
    protected String getListName()
    {
        return "popular";
    }

    @Override
    protected void setHasMore(boolean hasMore)
    {
        AppSession.getInstance().getEventListPreferences().setPopularEventsHasMore(hasMore);
    }

    @Override
    protected void setOffset(int offsetIncrement)
    {
        // The offset accumulates: a stored 20 plus an increment of 10 stores 30, and nothing in
        // this method resets it.
        AppSession.getInstance().getEventListPreferences().setPopularEventsOffset(AppSession.getInstance().getEventListPreferences().getPopularEventsOffset() + offsetIncrement);
    }
}
