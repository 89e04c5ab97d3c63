/*
 * Maps one track object of a Spotify web API answer through Gson field names. The getters only
 * return what was parsed and never change it.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A track as Spotify's web API returns it.
 */
public class SpotifyTrack {
    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("uri")
    private String mUri;

    /**
     * Gson leaves this null when the answer has no preview_url, and the same holds for every field
     * here.
     */
    @SerializedName("preview_url")
    private String mPreviewUrl;

    /**
     * This is null, not an empty list, when the answer has no artists array.
     */
    @SerializedName("artists")
    private List<SpotifyArtist> mArtists;

    @SerializedName("album")
    private SpotifyAlbumInfo mAlbum;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUri() {
        return mUri;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public List<SpotifyArtist> getArtists() {
        return mArtists;
    }

    public SpotifyAlbumInfo getAlbum() {
        return mAlbum;
    }
}
