/*
 * Loads up to limit entries of an artist's activity feed as an ActivityFeedGroupList, in the same
 * UpdatePresenter pattern as PhotosFetcher. It starts from an empty list, makes one API call per
 * update, and skips overlapping calls other than refreshes.
 */
package unnamed;

import com.elvavik.library.artist_events_ui.artist.api.BitArtistApi;
import com.elvavik.library.core.model.ActivityFeedGroupList;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.GetArtistActivityResponse;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

/**
 * The newest posts of an artist's activity feed (limit posts), kept in memory; the artist page
 * shows the first one as its latest post.
 */
public final class PlayMyCityFetcher extends UpdatePresenter<ApiCall, ActivityFeedGroupList> {
    public final int artistId;
    public final int limit;
    public final ArtistApiService apiService;

    public PlayMyCityFetcher(int artistId, int limit, ArtistApiService apiService, Scheduler scheduler) {
        super(scheduler);
        this.artistId = artistId;
        this.limit = limit;
        this.apiService = apiService;
    }

    @Override
    public CacheUpdate<ActivityFeedGroupList> createEmptyUpdate() {
        // The empty start has no groups and a pagination built from null, null and false.
        return CacheUpdate.create(new ActivityFeedGroupList(java.util.Collections.emptyList(), new com.elvavik.library.core.model.FeedPagination(null, null, false)));
    }

    @Override
    public Single<CacheFetcher2.Change> performUpdate(ApiCall call, RefreshRequest<ActivityFeedGroupList> request) {
        // Only artistId and limit vary; the two further arguments are always null.
        return RxUtils2.withErrorHandling(((BitArtistApi) apiService.getService()).getArtistActivities(artistId, limit, null, null))
                .map(response -> {
                    GetArtistActivityResponse feed = response;
                    // Null groups become an empty list, so readers never get a null list; the
                    // pagination is passed on as the response holds it.
                    request.accept(new ActivityFeedGroupList(feed.getGroups() != null ? feed.getGroups() : java.util.Collections.emptyList(), feed.getPagination()));
                    return CacheFetcher2.Change.NoChange.INSTANCE;
                });
    }

    @Override
    public boolean shouldSkipRequest(ApiCall call, boolean updating) {
        // A REFRESH always runs; other calls are dropped while an update is in progress.
        return call != ApiCall.REFRESH && updating;
    }

    public interface Factory {
        PlayMyCityFetcher create(int artistId, int limit);
    }
}
