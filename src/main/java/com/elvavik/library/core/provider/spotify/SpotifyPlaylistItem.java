package com.elvavik.library.core.provider.spotify;

import unnamed.c0b;
import unnamed.re6;

/**
 * One entry of a playlist's track page. The added time stays the raw string from the payload, and
 * isLocal flags a local-file entry.
 */
public class SpotifyPlaylistItem {
    @c0b("added_at")
    private String mAddedAt;

    @c0b("added_by")
    private re6 mAddedBy;

    @c0b("is_local")
    private boolean mIsLocal;

    @c0b("primary_color")
    private String mPrimaryColor;

    @c0b("track")
    private SpotifyTrack mTrack;

    public String getAddedAt() {
        return mAddedAt;
    }

    public re6 getAddedBy() {
        return mAddedBy;
    }

    public String getPrimaryColor() {
        return mPrimaryColor;
    }

    public SpotifyTrack getTrack() {
        return mTrack;
    }

    public boolean isLocal() {
        return mIsLocal;
    }
}
