/*
 * Parses and builds Spotify URIs of the form spotify:type:id and turns them into Android Uri
 * objects. A SpotifyUri from create splits the given string on colons and keeps the original text
 * in fullUri. One from the type-and-id constructor has no fullUri until getUri assembles it and
 * caches it.
 */
package com.elvavik.library.core.provider.spotify;

import android.net.Uri;

import androidx.core.util.Pair;

/*
 * Class to handle spotify:[ENTITY_TYPE]:[ID]
 *
 * Example usage:
 * SpotifyUri spotifyUri = SpotifyUri.create("spotify:track:2fFaKPvDIZeozAbQzllUm3");
 * Uri usableUri = spotifyUri.getUri();
 *
 * Intent play = new Intent(Intent.ACTION_VIEW, usableUri);
 * startActivity(play);
 */
@SuppressWarnings("WeakerAccess")
public class SpotifyUri {

    public static final String AUTHORITY = "spotify";
    public static final String TYPE_TRACK = "track";
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_ARTIST = "artist";
    public static final String TYPE_PLAYLIST = "playlist";

    private String type;
    private String id;
    private String fullUri;

    private SpotifyUri(String type, String id) {
        this.type = type;
        this.id = id;
    }

    private SpotifyUri(String fullUri) {
        this.fullUri = fullUri;
        Pair<String, String> typeAndIdPair = uriToTypeAndIdPair(fullUri);
        if (typeAndIdPair != null) {
            type = typeAndIdPair.first;
            id = typeAndIdPair.second;
        }
    }

    /**
     * Returns null when parsing found no type or id. For example, "spotify:track" splits into only
     * two parts, so reading parts[2] throws, the pair is null and create gives null.
     */
    public static SpotifyUri create(String fullUri) {
        SpotifyUri spotifyUri = new SpotifyUri(fullUri);
        if (spotifyUri.id == null || spotifyUri.type == null) {
            return null;
        }
        return spotifyUri;
    }

    /**
     * Takes the second and third colon-separated segments and ignores any after them, so
     * "spotify:user:x:playlist:y" yields type "user" and id "x".
     */
    private Pair<String, String> uriToTypeAndIdPair(String uri) {
        if (uri != null && uri.contains(":")) {
            try {
                String[] parts = uri.split(":");
                return new Pair<>(parts[1], parts[2]);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * When no full string was given, builds "spotify:" + type + ":" + id once and caches it in
     * fullUri.
     */
    public Uri getUri() {
        if (fullUri == null) {
            fullUri = AUTHORITY + ":" + type + ":" + id;
        }
        try {
            return Uri.parse(fullUri);
        } catch (Exception ignored) {
            return null;
        }
    }
}
