package unnamed;

import java.util.ArrayList;

/**
 * The artist pages that FacebookMusicFetcher found, or that it failed.
 */
public interface FacebookCallback {
    void onSuccess(ArrayList<ArtistItem> artists);

    void onError();
}
