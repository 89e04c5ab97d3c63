/*
 * Spotify artist-search reply, where the artists object wraps the items list. getArtist returns
 * that list, and getExactMatch picks one artist from it by name.
 */
package com.elvavik.object.spotify;

import android.os.Bundle;

import com.elvavik.api.ApiCaller;
import com.elvavik.api.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpotifyArtistSearchResponse implements ApiResponse {

    @SerializedName("artists")
    SpotifyResponse mResponse;

    public ArrayList<SpotifyArtist> getArtist() {
        // An empty list comes back only when the artists object is missing. A missing items list
        // still comes back as null.
        return mResponse != null ? mResponse.getArtists() : new ArrayList<SpotifyArtist>();
    }

    /**
     * Returns the first artist whose name equals artistName, ignoring case; for example "abc"
     * matches "ABC". No match gives null, and a null artistName throws.
     */
    public SpotifyArtist getExactMatch(String artistName) {

        if (mResponse != null && mResponse.getArtists() != null) {
            for (SpotifyArtist spotifyResponse : mResponse.getArtists()) {
                if (artistName.toLowerCase().equalsIgnoreCase(spotifyResponse.getName())) {
                    return spotifyResponse;
                }
            }
        }

        return null;

    }

    @Override
    public void handleResponse(ApiCaller caller, Bundle bundle) {}

    class SpotifyResponse {

        @SerializedName("items")
        private ArrayList<SpotifyArtist> mArtists;

        public ArrayList<SpotifyArtist> getArtists() {
            return mArtists;
        }

    }
}
