/*
 * Passes each artist-and-merch pair on unchanged while logging a fixed notice for it as the first
 * source of the combined list; the pair itself is not logged.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class ArtistFetcherLogger implements Consumer<ArtistEventsViewModel.OfficialMerch> {
    public static final ArtistFetcherLogger INSTANCE = new ArtistFetcherLogger();

    @Override
    public void accept(ArtistEventsViewModel.OfficialMerch merch) {
        this.log(merch);
    }

    public final void log(ArtistEventsViewModel.OfficialMerch merch) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source1", "artistFetcher");
    }
}
