/*
 * One Pandora artist. Its name is read from JSON, while the liked flag and the liked-song counter
 * are filled in by PandoraArtistsResponse.getArtists.
 */
package com.elvavik.object;

import com.google.gson.annotations.SerializedName;

public class PandoraArtist {
    private boolean mLiked;

    @SerializedName("artistName")
    private String mArtistName;

    private int mLikedSongs;

    public String getArtistName() {
        return mArtistName;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }

    public int getLikedTracks() {
        return mLikedSongs;
    }

    public void addLikedSong() {
        mLikedSongs++;
    }

}
