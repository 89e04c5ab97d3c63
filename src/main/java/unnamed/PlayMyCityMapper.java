package unnamed;

import android.net.Uri;

public final class PlayMyCityMapper implements Function {
    public final ArtistEventsViewModel viewModel;

    public PlayMyCityMapper(ArtistEventsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object uri) {
        return this.map((Uri) uri);
    }

    /**
     * The uri only signals that something changed. Each emission queries again for the stored
     * request for this artist and the current location.
     */
    public final PlayMyCityState map(Uri uri) {
        return PlayMyCityState.of(ArtistEventsViewModel.getTrackingRepository(this.viewModel).findRequest(ArtistEventsViewModel.getArtistId(this.viewModel), ArtistEventsViewModel.getPreferences(this.viewModel).getLocation()));
    }
}
