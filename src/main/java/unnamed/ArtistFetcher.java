/*
 * Keeps one artist's ArtistDetails in the CachedDataUpdater base, which loads it through ArtistDao
 * for the current user. A value is stale once the current time passes the artist's
 * eventsExpirationDate, on both the disk and the memory path. A refresh fetches the artist from
 * the API, has the dao store the response, and then asks the request to reload rather than
 * returning the new data as a Change. Loading more is never available.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ArtistResponse;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

/**
 * One artist's details by id, read from the database through ArtistDao and refreshed from the
 * artist API, which stores the response before the cache reloads it.
 */
public final class ArtistFetcher extends CachedDataUpdater<ArtistDetails> {
    public final int artistId;
    public final Context context;
    public final ArtistApiService apiService;
    public final ArtistDao dao;

    public ArtistFetcher(int artistId, Context context, CurrentUser currentUser, ArtistApiService apiService, ArtistDao dao, Scheduler scheduler) {
        // The loader ignores its argument and reads by the current user's id, fetched again on
        // each load, and by artistId; the Artists and Trackers table URIs go to the base class
        // too.
        super(scheduler, CacheBuilder.create(details -> dao.loadArtist(currentUser.getUserId(), artistId)),
                Tables.Artists.CONTENT_URI, Tables.Trackers.CONTENT_URI);
        this.artistId = artistId;
        this.context = context;
        this.apiService = apiService;
        this.dao = dao;
    }

    @Override
    public CacheUpdate createEmptyUpdate() {
        return CacheUpdate.ListStateBuilder.create();
    }

    @Override
    public boolean isDiskCacheValueExpired(ArtistDetails details) {
        return System.currentTimeMillis() > details.getArtist().getEventsExpirationDate();
    }

    @Override
    public boolean isMemoryCacheValueExpired(ArtistDetails details, long timestamp) {
        // The timestamp is ignored, so memory and disk use the same expiry rule.
        return isDiskCacheValueExpired(details);
    }

    @Override
    public Single<CacheFetcher2.Change> refreshData(RefreshRequest<ArtistDetails> request) {
        // The dao stores the response inside doOnSuccess, before map runs, with an expiry of now
        // plus DEFAULT_EXPIRY_MS; if the call fails, neither step runs.
        return RxUtils2.withErrorHandling(apiService.getArtist(artistId))
                .doOnSuccess(response -> dao.handleResponse(context, (ArtistResponse) response,
                        System.currentTimeMillis() + TimeConstants.DEFAULT_EXPIRY_MS))
                .map(response -> {
                    // The new data reaches the cache through this forced reload from the database,
                    // so the Change itself reports no change.
                    request.forceRefresh();
                    return CacheFetcher2.Change.NoChange.INSTANCE;
                });
    }

    @Override
    public Single<CacheFetcher2.Change> updateExpiredData(RefreshRequest<ArtistDetails> request) {
        // Expired data is handled exactly like a refresh.
        return refreshData(request);
    }

    @Override
    public Single<CacheFetcher2.Change> loadMoreData(RefreshRequest<ArtistDetails> request) {
        // There are no further pages of an artist to load.
        return Single.just(CacheFetcher2.Change.UnavailableChange.INSTANCE);
    }

    public interface Factory {
        ArtistFetcher create(int artistId);
    }
}
