/*
 * Gson maps a playlist into this object; createPlaylist returns it and SpotifyPlaylistResponse
 * lists it. It carries the id, name, URI, description and artwork. For its tracks it holds only a
 * TracksInfo summary, not the tracks themselves; those come from the playlist tracks endpoint.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyPlaylist {
    @SerializedName("collaborative")
    private boolean mCollaborative;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("href")
    private String mHref;

    @SerializedName("id")
    private String mId;

    @SerializedName("images")
    private List<SpotifyImage> mImages;

    @SerializedName("name")
    private String mName;

    @SerializedName("public")
    private boolean mPublic;

    @SerializedName("snapshot_id")
    private String mSnapshotId;

    /**
     * Holds only a link and a count, not the track items.
     */
    @SerializedName("tracks")
    private TracksInfo mTracks;

    @SerializedName("type")
    private String mType;

    @SerializedName("uri")
    private String mUri;

    public String getDescription() {
        return mDescription;
    }

    public String getId() {
        return mId;
    }

    public List<SpotifyImage> getImages() {
        return mImages;
    }

    public String getName() {
        return mName;
    }

    public TracksInfo getTracksInfo() {
        return mTracks;
    }

    public String getUri() {
        return mUri;
    }

    public class TracksInfo {
        @SerializedName("href")
        private String mHref;

        @SerializedName("total")
        private int mTotal;

        public String getHref() {
            return mHref;
        }

        /**
         * Number of tracks in the playlist, which sets how many offsets the playlist tracks
         * endpoint needs. For example, 250 tracks at limit 100 take offsets 0, 100 and 200.
         */
        public int getTotal() {
            return mTotal;
        }
    }
}
