package com.elvavik.library.core.provider.spotify;

import unnamed.c0b;

/**
 * Minimal artist record: only the id and name are read.
 */
public class SpotifyArtist {
    @c0b("id")
    private String mId;

    @c0b("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
