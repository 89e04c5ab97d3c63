/*
 * Gson maps the full album response from albums/{id} into this object, which getSpotifyAlbumRx
 * returns. It holds the same id, name, URI and artwork as the album summary. It also holds the
 * album's tracks as a SpotifyPagingResponse, whose hasMore tells whether more tracks exist past
 * this page.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyAlbumResponse implements SpotifyImageProvider {

    @SerializedName("id")
    private String mId;

    @SerializedName("images")
    private List<SpotifyImage> mImages;

    @SerializedName("name")
    private String mTitle;

    @SerializedName("tracks")
    private SpotifyPagingResponse<SpotifyTrack> mTracks;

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

    public SpotifyPagingResponse<SpotifyTrack> getTracks() {
        return mTracks;
    }

    public String getUri() {
        return mUri;
    }
}
