/*
 * Gson model of a Spotify artist, holding only the id and name read from the reply.
 */
package com.elvavik.object.spotify;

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
