package com.elvavik.library.core.provider.spotify;

import java.util.ArrayList;
import java.util.List;

import unnamed.c0b;

public class SpotifyArtistResponse {
    @c0b("tracks")
    private ArrayList<SpotifyTrack> mTracks;

    public List<SpotifyTrack> getTracks() {
        // Never null. A missing tracks entry yields a new empty list, so changes made to it are
        // not kept.
        return mTracks != null ? mTracks : new ArrayList<>();
    }
}
