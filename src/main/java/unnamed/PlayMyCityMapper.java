/*
 * Reads the stored PlayMyCity request for the artist and the current location again on every table
 * change; the Uri is ignored. The ObjectHolder wrapper lets a missing request, which is null,
 * travel through RxJava, which rejects null items.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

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

    public final ObjectHolder map(Uri uri) {
        return new ObjectHolder(ArtistEventsViewModel.getTrackingRepository(this.viewModel).findRequest(ArtistEventsViewModel.getArtistId(this.viewModel), ArtistEventsViewModel.getPreferences(this.viewModel).getLocation()));
    }
}
