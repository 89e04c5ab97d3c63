package com.elvavik.library.core.provider.spotify;

import unnamed.c0b;

public class SpotifyCreatePlaylistRequest {
    @c0b("name")
    private String mName;

    @c0b("description")
    private String mDescription;

    @c0b("public")
    private boolean mPublic;

    public SpotifyCreatePlaylistRequest(String name, String description) {
        mName = name;
        mDescription = description;
        // Every playlist created through this request is public; no constructor makes a private
        // one.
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
