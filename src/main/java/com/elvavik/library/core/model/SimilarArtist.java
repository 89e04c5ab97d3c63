/*
 * Holds one similarity score between two artists. Gson fills score, artist_id and
 * similar_artist_id from API JSON, and getUri points the record at the similar-artists table.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import com.google.gson.annotations.SerializedName;

public class SimilarArtist extends ApiDatabaseObject {

    @SerializedName("score")
    private double mScore;

    @SerializedName("artist_id")
    private int mArtistId;

    @SerializedName("similar_artist_id")
    private int mSimilarArtistId;

    public int getArtistId() {
        return mArtistId;
    }

    public double getScore() {
        return mScore;
    }

    public int getSimilarArtistId() {
        return mSimilarArtistId;
    }

    /**
     * The URI is the same for every instance and includes neither artist id.
     */
    @Override
    public Uri getUri() {
        return Tables.SimilarArtists.CONTENT_URI;
    }

    public void setArtistId(int artistId) {
        this.mArtistId = artistId;
    }

    public void setScore(double score) {
        this.mScore = score;
    }

    public void setSimilarArtistId(int similarArtistId) {
        this.mSimilarArtistId = similarArtistId;
    }
}
