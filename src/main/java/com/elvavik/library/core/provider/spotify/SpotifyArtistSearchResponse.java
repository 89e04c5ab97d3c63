/*
 * Gson maps a search response into this object but reads only the artists section, whose items
 * live in the inner SpotifyResponse. It offers either the whole list or one match by name.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyArtistSearchResponse {
    @SerializedName("artists")
    private SpotifyResponse mResponse;

    /**
     * Gives an empty list when the artists section is missing. If the section exists but has no
     * items, it returns null.
     */
    public List<SpotifyArtist> getArtist() {
        if (mResponse != null) {
            return mResponse.getArtists();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first artist whose name equals artistName ignoring case, or null; for example,
     * "abba" matches "ABBA". artistName must not be null.
     */
    public SpotifyArtist getExactMatch(final String artistName) {
        if ((mResponse != null) && (mResponse.getArtists() != null)) {
            for (final SpotifyArtist artist : mResponse.getArtists()) {
                if (artistName.toLowerCase().equalsIgnoreCase(artist.getName())) {
                    return artist;
                }
            }
        }
        return null;
    }


    public class SpotifyResponse {
        @SerializedName("items")
        private List<SpotifyArtist> mArtists;

        public List<SpotifyArtist> getArtists() {
            return mArtists;
        }
    }
}
