/*
 * Carries a page of recommended artists parsed from JSON and turns it into database rows through
 * the superclass's content-values map. On top of the superclass's rows it adds one
 * recommended-artists row per based-on entry, and it records the has-more flag in the session
 * settings.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.elvavik.session.AppSession;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendedArtistsResponse extends ApiDatabaseObjectCollection
{
    @SerializedName("artists")
    private ArrayList<ArtistStub> mArtistStubs;
    @SerializedName("has_more")
    private boolean mHasMore;
    /**
     * Starts empty, so the loop below yields an empty list when setBasedOnMap is never called;
     * passing null to the setter would make that loop throw.
     */
    private HashMap<Integer, String> mBasedOnMap = new HashMap<>();

    @Override
    public Uri getUri()
    {
        return null;
    }

    public void setBasedOnMap(HashMap<Integer, String> basedOnMap)
    {
        mBasedOnMap = basedOnMap;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap()
    {
        HashMap<Uri, ArrayList<ContentValues>> valuesHashMap = super.getContentValuesMap();
        // Saving the has-more flag is a side effect of building the map, so it happens every time
        // this method runs.
        AppSession.getInstance().getSettings().setRecommendedArtistsHasMore(mHasMore);
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        // Creates one row per entry, so {12 → "x"} gives artist_id 12 with based_on "x". HashMap
        // iteration order is unspecified, and so is the order of the rows.
        for (Map.Entry<Integer, String> entry : mBasedOnMap.entrySet())
        {
            ContentValues values = new ContentValues();
            values.put("artist_id", entry.getKey());
            values.put("based_on", entry.getValue());
            valuesList.add(values);
        }
        // Replaces any list the superclass stored under this URI; an empty map still stores an
        // empty list.
        valuesHashMap.put(Tables.RecommendedArtists.CONTENT_URI, valuesList);
        return valuesHashMap;
    }

    @Override
    protected ArrayList<Uri> getNotifiedUris()
    {
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(Tables.RecommendedArtists.CONTENT_URI);
        return uris;
    }

    public ArrayList<ArtistStub> getArtists()
    {
        return mArtistStubs;
    }
}
