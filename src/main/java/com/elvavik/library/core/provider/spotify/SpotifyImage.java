/*
 * Gson maps an artwork entry into this object: a URL with its pixel size. Height and width read as
 * 0 when the JSON omits them.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.annotations.SerializedName;

public class SpotifyImage {
    @SerializedName("height")
    private int mHeight;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("width")
    private int mWidth;

    public int getHeight() {
        return mHeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }
}
