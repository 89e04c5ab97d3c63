/*
 * Page of the user's playlists that can also derive the user id from its href.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpotifyPlaylistResponse extends SpotifyPagingResponse<SpotifyPlaylist> {
    private static final Pattern PATTERN = Pattern.compile("users/([\\w]+)/playlists");

    /**
     * For example, an href of .../users/abc_1/playlists gives abc_1. An href with no match gives
     * null, and a null href throws.
     */
    public String extractUserId() {
        final Matcher matcher = PATTERN.matcher(getHref());
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }
}
