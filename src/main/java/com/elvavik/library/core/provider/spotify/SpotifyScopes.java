/*
 * Spotify OAuth scope names that the app requests, gathered in ALL.
 */
package com.elvavik.library.core.provider.spotify;

public class SpotifyScopes {
    private static final String USER_READ_PRIVATE = "user-read-private";
    private static final String PLAYLIST_READ_PRIVATE = "playlist-read-private";
    private static final String USER_LIBRARY_READ = "user-library-read";
    private static final String USER_FOLLOW_READ = "user-follow-read";
    /**
     * Public, unlike the other scopes, so it can be referenced on its own outside this class.
     */
    public static final String STREAMING = "streaming";
    /**
     * Spotify grants playlist changes per visibility, so both the private and the public modify
     * scopes are listed.
     */
    private static final String PLAYLIST_MODIFY_PRIVATE = "playlist-modify-private";
    private static final String PLAYLIST_MODIFY_PUBLIC = "playlist-modify-public";
    private static final String PLAYLIST_READ_COLLABORATIVE = "playlist-read-collaborative";
    private static final String USER_TOP_READ = "user-top-read";
    private static final String USER_RECENTLY_PLAYED_READ = "user-read-recently-played";
    private static final String USER_READ_EMAIL = "user-read-email";

    /**
     * Holds all eleven constants, each listed once. The OAuth 2.0 scope parameter is
     * space-separated, so the array has to be joined that way before it is sent.
     */
    public static final String[] ALL = new String[]{
            USER_READ_PRIVATE,
            PLAYLIST_READ_PRIVATE,
            USER_LIBRARY_READ,
            USER_FOLLOW_READ,
            STREAMING,
            PLAYLIST_MODIFY_PRIVATE,
            PLAYLIST_MODIFY_PUBLIC,
            PLAYLIST_READ_COLLABORATIVE,
            USER_TOP_READ,
            USER_RECENTLY_PLAYED_READ,
            USER_READ_EMAIL
    };
}
