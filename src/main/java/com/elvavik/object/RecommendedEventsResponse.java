/*
 * Specializes an event-list response for the recommended list. Its hooks store the expiration,
 * has-more flag and offset in the session settings under recommended-events keys, and its content
 * values tag each event-stub row with a based-on string looked up by event id.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.database.Tables;
import com.elvavik.provider.ContentUris2;
import com.elvavik.session.AppSession;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendedEventsResponse extends AbsEventListResponse
{
    private HashMap<Integer, String> mBasedOnMap = new HashMap<>();

    @Override
    protected ArrayList<Uri> getNotifiedUris()
    {
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(ContentUris2.RECOMMENDED_EVENTS);
        return uris;
    }

    @Override
    protected void setExpiration(long expiration)
    {
        AppSession.getInstance().getSettings().setRecommendedEventsExpiration(expiration);
    }

    @Override
    protected String getListName()
    {
        return "recommended";
    }

    @Override
    protected void setHasMore(boolean hasMore)
    {
        AppSession.getInstance().getSettings().setRecommendedEventsHasMore(hasMore);
    }

    @Override
    protected void setOffset(int offset)
    {
        // Adds to the stored offset instead of replacing it, so a stored 20 plus a page offset of
        // 10 leaves 30.
        AppSession.getInstance().getSettings().setRecommendedEventsOffset(AppSession.getInstance().getSettings().getRecommendedEventsOffset() + offset);
    }

    public void setBasedOnMap(HashMap<Integer, String> basedOnMap)
    {
        mBasedOnMap = basedOnMap;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap()
    {
        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();
        // If the superclass produced no event-stub rows, the map is returned unchanged.
        ArrayList<ContentValues> eventStubsValuesList = contentValuesMap.get(Tables.EventStubs.CONTENT_URI);
        if (eventStubsValuesList != null)
        {
            for (ContentValues values : eventStubsValuesList)
            {
                int eventId = values.getAsInteger("id");
                // Edits the superclass's ContentValues in place; an id that is missing from
                // mBasedOnMap stores a null based_on.
                values.put("based_on", mBasedOnMap.get(eventId));
            }
        }
        return contentValuesMap;
    }
}
