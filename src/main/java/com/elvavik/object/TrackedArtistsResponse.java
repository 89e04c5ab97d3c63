/*
 * Carries the list of artists the user tracks, either parsed from the artists JSON key or rebuilt
 * from a parcel. As a database collection it targets the artist-stubs URI. On top of the
 * superclass's content values, it adds one tracker row per artist that links the session's tracker
 * id to the artist with status 1.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.elvavik.session.AppSession;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackedArtistsResponse extends ApiDatabaseObjectCollection implements Parcelable
{
    @SerializedName("artists")
    private ArrayList<ArtistStub> mArtists;

    protected TrackedArtistsResponse(Parcel in)
    {
        // Pairs with writeTypedList in writeToParcel; ArtistStub.CREATOR rebuilds each element.
        mArtists = in.createTypedArrayList(ArtistStub.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(mArtists);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<TrackedArtistsResponse> CREATOR = new Creator<TrackedArtistsResponse>()
    {
        @Override
        public TrackedArtistsResponse createFromParcel(Parcel in)
        {
            return new TrackedArtistsResponse(in);
        }

        @Override
        public TrackedArtistsResponse[] newArray(int size)
        {
            return new TrackedArtistsResponse[size];
        }
    };

    public ArrayList<ArtistStub> getArtists()
    {
        return mArtists;
    }

    @Override
    public Uri getUri()
    {
        return Tables.ArtistStubs.CONTENT_URI;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap()
    {
        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        // mArtists must be non-null here or the loop throws. Three artists give three tracker
        // rows, each with the same tracker id.
        for (ArtistStub artistStub : mArtists)
        {
            ContentValues values = new ContentValues();
            values.put("tracker_id", AppSession.getInstance().getTrackerId());
            values.put("artist_id", artistStub.getId());
            values.put("status", 1);
            valuesArrayList.add(values);
        }
        // Replaces any list the superclass stored under the trackers URI.
        contentValuesMap.put(Tables.Trackers.CONTENT_URI, valuesArrayList);
        return contentValuesMap;
    }
}
