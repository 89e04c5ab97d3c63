package unnamed;

import java.util.List;

/**
 * The Spotify artists that SpotifyClient found. A failure still hands on what the sources that
 * answered gave.
 */
public interface SpotifyArtistsCallback {
    void onSuccess(List<ArtistItem> artists);

    void onFailure(Exception e, List<ArtistItem> artists);
}
