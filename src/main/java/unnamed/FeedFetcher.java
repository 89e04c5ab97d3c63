/*
 * Loads one page of an artist's past events through UpdatePresenter. createEmptyUpdate gives the
 * empty starting value, shouldSkipRequest decides whether a call reaches the API, and
 * performUpdate fetches the page and hands the result straight to the request.
 */
package unnamed;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.ArtistPastEventsResponse;
import com.elvavik.library.core.model.BeforeKey;
import com.elvavik.library.core.model.HasMoreList;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

/**
 * An artist's past events, one page of limit events, kept in memory; hasMore tells that the API
 * gave a key for a further page.
 */
public final class FeedFetcher extends UpdatePresenter<ApiCall, HasMoreList> {
    public final int artistId;
    public final int limit;
    public final ArtistApiService apiService;

    public FeedFetcher(int artistId, int limit, ArtistApiService apiService, Scheduler scheduler) {
        super(scheduler);
        this.artistId = artistId;
        this.limit = limit;
        this.apiService = apiService;
    }

    @Override
    public CacheUpdate<HasMoreList> createEmptyUpdate() {
        return CacheUpdate.create(HasMoreList.empty());
    }

    @Override
    public Single<CacheFetcher2.Change> performUpdate(ApiCall call, RefreshRequest<HasMoreList> request) {
        // Always asks for the first page, sized by limit; no before key from an earlier page is
        // sent.
        return RxUtils2.withErrorHandling(apiService.getPastEvents(artistId, BeforeKey.Companion.createDefault(limit)))
                .map(response -> {
                    ArtistPastEventsResponse page = (ArtistPastEventsResponse) response;
                    java.util.List events = page.getEventStubsWithEmbeddedData();
                    // A null event list becomes an empty one, and hasMore is true when the
                    // response carries a before key.
                    request.accept(HasMoreList.create(events != null ? events : java.util.Collections.emptyList(), page.getBeforeKey() != null));
                    // The page reaches the caller through request.accept; the returned value only
                    // reports that nothing else changed.
                    return CacheFetcher2.Change.NoChange.INSTANCE;
                });
    }

    @Override
    public boolean shouldSkipRequest(ApiCall call, boolean updating) {
        // REFRESH always goes through. Any other call is skipped while an update runs or once the
        // cache holds a value; for example, a second non-refresh call after the first page has
        // loaded is skipped.
        return call != ApiCall.REFRESH && (updating || getCache().getValue() != null);
    }

    public interface Factory {
        FeedFetcher create(int artistId, int limit);
    }
}
