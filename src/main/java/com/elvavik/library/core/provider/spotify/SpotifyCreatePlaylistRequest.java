/*
 * Request body for createPlaylist, which Gson serializes to the name, description and public keys.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;

public class SpotifyCreatePlaylistRequest {
    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("public")
    private boolean mPublic;

    public SpotifyCreatePlaylistRequest(String name, String description) {
        mName = name;
        mDescription = description;
        // Every playlist created through this request is public, and no setter changes that.
        mPublic = true;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public boolean isPublic() {
        return mPublic;
    }
}
