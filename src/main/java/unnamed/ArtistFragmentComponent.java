package unnamed;

import com.elvavik.library.artist_events_ui.artist.ArtistFragment;

/**
 * The fragment component's entry point that injects ArtistFragment.
 */
public interface ArtistFragmentComponent {
    void injectArtistFragment(ArtistFragment fragment);
}
