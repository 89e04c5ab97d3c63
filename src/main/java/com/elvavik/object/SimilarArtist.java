/*
 * Maps one JSON record that links an artist id to a similar artist id with a double score, and
 * stores it as a database object under the similar-artists content URI. It has only setters and
 * getters and does no parsing or scoring of its own.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

public class SimilarArtist extends ApiDatabaseObject
{
    @SerializedName("artist_id")
    private int mArtistId;
    @SerializedName("similar_artist_id")
    private int mSimilarArtistId;
    @SerializedName("score")
    private double mScore;

    public int getArtistId()
    {
        return mArtistId;
    }

    public void setArtistId(int artistId)
    {
        mArtistId = artistId;
    }

    public int getSimilarArtistId()
    {
        return mSimilarArtistId;
    }

    public void setSimilarArtistId(int similarArtistId)
    {
        mSimilarArtistId = similarArtistId;
    }

    public double getScore()
    {
        return mScore;
    }

    public void setScore(double score)
    {
        mScore = score;
    }

    @Override
    public Uri getUri()
    {
        return Tables.SimilarArtists.CONTENT_URI;
    }
}
