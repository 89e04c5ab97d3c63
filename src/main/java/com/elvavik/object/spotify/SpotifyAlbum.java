/*
 * Gson model of a Spotify album: its id, its name (exposed as the title), its URI and its images,
 * each with a height, width and URL. The getters return the parsed values directly, so the image
 * list is null when the reply has no images key.
 */
package com.elvavik.object.spotify;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpotifyAlbum {
    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mTitle;

    @SerializedName("uri")
    private String mUri;

    @SerializedName("images")
    private ArrayList<Image> mImages;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUri() {
        return mUri;
    }

    public ArrayList<Image> getImages() {
        return mImages;
    }

    public class Image {
        @SerializedName("height")
        private int mHeight;

        @SerializedName("width")
        private int mWidth;

        @SerializedName("url")
        private String mUrl;

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        public String getUrl() {
            return mUrl;
        }

    }

}
