/*
 * Gson model of a genre breakdown: a total artist count and a list of per-genre slices, each with
 * its own artist count.
 */
package com.elvavik.library.core.model.genres;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GenreMusicDnaResponse {
    @SerializedName("total_artists")
    private int totalArtists;
    @SerializedName("genres")
    private List<GenreMusicDnaSlice> genreSlices;

    public List<GenreMusicDnaSlice> getGenreSlices() {
        return genreSlices;
    }

    public int getTotalArtists() {
        return totalArtists;
    }
}
