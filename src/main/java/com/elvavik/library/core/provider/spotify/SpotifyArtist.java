/*
 * Gson maps an artist into this object, holding only the Spotify id and name that
 * SpotifyArtistSearchResponse lists and matches.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;

public class SpotifyArtist {
    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
