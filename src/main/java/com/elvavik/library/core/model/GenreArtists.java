/*
 * Holds a genre's name, slug and artist list, set either by Gson or by the constructor. The list
 * is read null-safely and the slug is derived when it is missing.
 */
package com.elvavik.library.core.model;

import java.util.Collections;
import java.util.List;

import unnamed.Log2;
import com.google.gson.annotations.SerializedName;

public class GenreArtists {

    private static final String TAG = GenreArtists.class.getSimpleName();

    @SerializedName("name")
    private String mGenreName;

    @SerializedName("slug")
    private String mGenreSlug;

    @SerializedName("artists")
    private List<ArtistStub> mArtists;

    public GenreArtists(String genre, String genreSlug, List<ArtistStub> artists){
        mGenreName = genre;
        mGenreSlug = genreSlug;
        mArtists = artists;
    }

    /**
     * Never returns null. The empty list from Collections.emptyList is immutable, so callers
     * cannot add to it.
     */
    public List<ArtistStub> getArtists() {
        if(mArtists != null) {
            return mArtists;
        } else {
            return Collections.emptyList();
        }
    }

    public String getGenreName() {
        return mGenreName;
    }

    public String getGenreSlug() {
        // Derives and caches the slug on the first call. Spaces are replaced first, so Rock &
        // Roll/Pop becomes rock-&-roll/pop, then rock-n-roll/pop, then rock-n-roll-pop. With both
        // the name and the slug null, this returns null.
        if(mGenreSlug == null && mGenreName != null) {
            mGenreSlug = mGenreName.toLowerCase().replace(" ", "-").replace("&", "n").replace("/", "-");
            Log2.logWarning(TAG, "generating genre slug", mGenreName, mGenreSlug);
        }
        return mGenreSlug;
    }

}
