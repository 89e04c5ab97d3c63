package com.elvavik.library.core.provider.spotify;

import unnamed.c0b;

public class SpotifyImage {
    /**
     * Width and height are 0 when the payload leaves them out.
     */
    @c0b("height")
    private int mHeight;

    @c0b("url")
    private String mUrl;

    @c0b("width")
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
