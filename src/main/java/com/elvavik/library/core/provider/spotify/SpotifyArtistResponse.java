/*
 * Gson maps the artist top-tracks result into this object. getTracks returns a new empty list when
 * the tracks key is absent, so callers need no null check.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyArtistResponse {
    @SerializedName("tracks")
    private ArrayList<SpotifyTrack> mTracks;

    public List<SpotifyTrack> getTracks() {
        return mTracks != null ? mTracks : new ArrayList<>();
    }
}
