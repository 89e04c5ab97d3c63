/*
 * Gson maps the album summary JSON into this object: id, name, Spotify URI and artwork list. It
 * exposes the artwork through SpotifyImageProvider.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyAlbumInfo implements SpotifyImageProvider {
    @SerializedName("id")
    private String mId;

    @SerializedName("images")
    private List<SpotifyImage> mImages;

    /**
     * The JSON key is name, but getTitle reads it.
     */
    @SerializedName("name")
    private String mTitle;

    @SerializedName("uri")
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
