package com.elvavik.library.core.provider.spotify;

import java.util.List;

import unnamed.c0b;

/**
 * Full album payload. Unlike SpotifyAlbumInfo, it also carries a page of the album's tracks.
 */
public class SpotifyAlbumResponse implements SpotifyImageProvider {

    @c0b("id")
    private String mId;

    @c0b("images")
    private List<SpotifyImage> mImages;

    @c0b("name")
    private String mTitle;

    @c0b("tracks")
    private SpotifyPagingResponse<SpotifyTrack> mTracks;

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

    /**
     * Null when the payload has no tracks entry. Use hasMore() on the page to see whether more
     * tracks exist.
     */
    public SpotifyPagingResponse<SpotifyTrack> getTracks() {
        return mTracks;
    }

    public String getUri() {
        return mUri;
    }
}
