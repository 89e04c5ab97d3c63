package unnamed;

import com.elvavik.library.artist_events_ui.artist.past.ArtistPastEventsFragment;

/**
 * The fragment component's entry point that injects ArtistPastEventsFragment.
 */
public interface ArtistPastEventsComponent {
    void injectArtistPastEventsFragment(ArtistPastEventsFragment fragment);
}
