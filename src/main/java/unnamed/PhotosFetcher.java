/*
 * Loads an artist's about media through UpdatePresenter. createEmptyUpdate gives the starting
 * value, performUpdate fetches and passes the result on, and shouldSkipRequest drops overlapping
 * calls.
 */
package unnamed;

import com.elvavik.library.artist_events_ui.artist.api.BitArtistApi;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

/**
 * An artist's fan photos and media, kept in memory and fetched from the artist's about endpoint.
 */
public final class PhotosFetcher extends UpdatePresenter<ApiCall, ArtistAboutMediaInformation> {
    public final int artistId;
    public final ArtistApiService apiService;

    public PhotosFetcher(int artistId, ArtistApiService apiService, Scheduler scheduler) {
        super(scheduler);
        this.artistId = artistId;
        this.apiService = apiService;
    }

    @Override
    public CacheUpdate<ArtistAboutMediaInformation> createEmptyUpdate() {
        // The starting value before any fetch is this artist with null media.
        return CacheUpdate.create(new ArtistAboutMediaInformation(artistId, null));
    }

    @Override
    public Single<CacheFetcher2.Change> performUpdate(ApiCall call, RefreshRequest<ArtistAboutMediaInformation> request) {
        return RxUtils2.withErrorHandling(((BitArtistApi) apiService.getService()).getArtistAbout(artistId))
                .map(media -> {
                    // The response reaches the cache through request.accept, and the Change
                    // returned is always NoChange.
                    request.accept(media);
                    return CacheFetcher2.Change.NoChange.INSTANCE;
                });
    }

    @Override
    public boolean shouldSkipRequest(ApiCall call, boolean updating) {
        // Example: a REFRESH is never skipped. Any other call is skipped while an update runs, and
        // nothing is skipped when none runs.
        return call != ApiCall.REFRESH && updating;
    }

    public interface Factory {
        PhotosFetcher create(int artistId);
    }
}
