/*
 * One genre's share of the breakdown, keyed by slug, with an artist count and a media id.
 */
package com.elvavik.library.core.model.genres;

import com.google.gson.annotations.SerializedName;

public class GenreMusicDnaSlice {
    @SerializedName("slug")
    private String genreSlug;
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("total_artists")
    private int totalArtists;

    /**
     * A slice built here gets only a slug and a count, so its mediaId stays 0.
     */
    public GenreMusicDnaSlice(String genreSlug, int totalArtists) {
        this.genreSlug = genreSlug;
        this.totalArtists = totalArtists;
    }

    public String getGenreSlug() {
        return genreSlug;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getTotalArtists() {
        return totalArtists;
    }
}
