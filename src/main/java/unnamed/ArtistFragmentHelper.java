/*
 * Injects the view-model factory into an artist fragment by assigning its field directly.
 */
package unnamed;

import com.elvavik.library.artist_events_ui.artist.ArtistFragment;

public abstract class ArtistFragmentHelper {

    public static void bindPresenter(ArtistFragment fragment, ArtistEventsViewModel.Factory factory) {
        fragment.viewModelFactory = factory;
    }
}
