package com.elvavik.library.core.provider.spotify;

import java.util.List;

import unnamed.c0b;

/**
 * Playlist as listed or created. Collaborative, public, snapshot and type are read, but they have
 * no getters here.
 */
public class SpotifyPlaylist {
    @c0b("collaborative")
    private boolean mCollaborative;

    @c0b("description")
    private String mDescription;

    @c0b("href")
    private String mHref;

    @c0b("id")
    private String mId;

    @c0b("images")
    private List<SpotifyImage> mImages;

    @c0b("name")
    private String mName;

    @c0b("public")
    private boolean mPublic;

    @c0b("snapshot_id")
    private String mSnapshotId;

    @c0b("tracks")
    private TracksInfo mTracks;

    @c0b("type")
    private String mType;

    @c0b("uri")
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

    /**
     * Holds only a link and a count; the tracks themselves come from the playlist tracks endpoint.
     */
    public class TracksInfo {
        @c0b("href")
        private String mHref;

        @c0b("total")
        private int mTotal;

        public String getHref() {
            return mHref;
        }

        public int getTotal() {
            return mTotal;
        }
    }
}
