/*
 * Gson model of one playable track: preview URL, track URI, artist, title, album, artwork URL,
 * deep link, duration in milliseconds and an explicit flag. No setters exist, so a track is filled
 * either by Gson or by the full constructor and is read-only afterwards.
 */
package com.elvavik.library.core.model.listen;

import com.google.gson.annotations.SerializedName;

public class ListenTrack {

    @SerializedName("preview_url")
    private String previewUrl;
    @SerializedName("track_uri")
    private String uri;
    @SerializedName("artist_name")
    private String artistName;
    @SerializedName("track_name")
    private String title;
    @SerializedName("album_name")
    private String album;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("deeplink_url")
    private String sourceLinkUrl;
    @SerializedName("duration_ms")
    private long duration;
    @SerializedName("explicit")
    private boolean explicit;

    /**
     * Empty constructor for deserialization. Fields stay null, 0 or false until they are read from
     * JSON.
     */
    public ListenTrack() {}

    /**
     * Parameter order differs from field order, with sourceLinkUrl last after duration and
     * explicit. Callers must follow this order, because the compiler will not catch swapped String
     * arguments.
     */
    public ListenTrack(String previewUrl, String uri, String artistName, String title, String album, String imageUrl, long duration, boolean explicit, String sourceLinkUrl) {
        this.previewUrl = previewUrl;
        this.uri = uri;
        this.artistName = artistName;
        this.title = title;
        this.album = album;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.explicit = explicit;
        this.sourceLinkUrl = sourceLinkUrl;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * Milliseconds as received under duration_ms, so a 3:35 track reads 215000.
     */
    public long getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSourceLinkUrl() {
        return sourceLinkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public boolean isExplicit() {
        return explicit;
    }
}
