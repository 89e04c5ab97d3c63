/*
 * Gson maps one entry of a playlist's track page into this object: the track, plus when it was
 * added and by whom.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class SpotifyPlaylistItem {
    @SerializedName("added_at")
    private String mAddedAt;

    @SerializedName("added_by")
    private JsonElement mAddedBy;

    @SerializedName("is_local")
    private boolean mIsLocal;

    @SerializedName("primary_color")
    private String mPrimaryColor;

    @SerializedName("track")
    private SpotifyTrack mTrack;

    public String getAddedAt() {
        return mAddedAt;
    }

    public JsonElement getAddedBy() {
        return mAddedBy;
    }

    public String getPrimaryColor() {
        return mPrimaryColor;
    }

    public SpotifyTrack getTrack() {
        return mTrack;
    }

    /**
     * Comes from is_local; false when the key is absent.
     */
    public boolean isLocal() {
        return mIsLocal;
    }
}
