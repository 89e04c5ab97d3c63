package com.elvavik.library.core.provider.spotify;

import java.util.List;

import unnamed.c0b;

/**
 * Album summary without a track listing. It exposes images through SpotifyImageProvider so artwork
 * is read the same way as from full albums.
 */
public class SpotifyAlbumInfo implements SpotifyImageProvider {
    @c0b("id")
    private String mId;

    @c0b("images")
    private List<SpotifyImage> mImages;

    @c0b("name")
    private String mTitle;

    @c0b("uri")
    private String mUri;

    public String getId() {
        return mId;
    }

    @Override
    public List<SpotifyImage> getImages() {
        return mImages;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUri() {
        return mUri;
    }
}
