/*
 * Loads an artist's reviews page by page through ReviewsApi and publishes them as an ItemsHolder
 * to the RefreshRequest supplied by the CacheFetcher2 base. performUpdate delegates to
 * loadReviews. loadReviews reads nextCursor and hasLoaded, which every response overwrites, to
 * choose between a first page, an appended next page or no request at all. Each response becomes a
 * list of ReviewFeedItems, with earlier items put in front when paging, and is pushed together
 * with a flag telling whether another page exists. The returned Single itself only carries
 * NoChange.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.core.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.rxjava3.core.Scheduler;

import com.elvavik.library.artist_events_ui.reviews.ReviewsApi;
import com.elvavik.library.core.model.ArtistReviewsResponse;
import com.elvavik.library.core.model.CursorKey;
import com.elvavik.library.core.model.ResponseLinks;
import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.ReviewFeedItem;
import com.elvavik.library.core.model.SimpleApiCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ArtistReviewsUpdater extends CacheFetcher2 {

    public static final int PAGE_SIZE = 8;

    public static final Companion Companion = new Companion(null);

    public final int artistId;

    /**
     * Set true after the first response; together with a null cursor it marks that the last page
     * was reached.
     */
    public boolean hasLoaded;

    /**
     * Cursor from the last response's next link; null before any response or when the last
     * response had no next link.
     */
    public String nextCursor;

    /**
     * Fixed at 20 by the constructor and sent as the page size on every request.
     */
    public final int pageLimit;

    public final ReviewsApi repository;

    public static final String TAG = ArtistReviewsUpdater.class.getSimpleName();

    public ArtistReviewsUpdater(int artistId, ReviewsApi repository, Scheduler schedulerProvider) {
        // CacheBuilder gets an identity function; null and 1 pass straight to CacheFetcher2.
        super(schedulerProvider, null, CacheBuilder.create(value -> value), 1);
        java.util.Objects.requireNonNull(repository);
        java.util.Objects.requireNonNull(schedulerProvider);
        this.artistId = artistId;
        this.repository = repository;
        this.pageLimit = 20;
    }

    /**
     * These static accessors let the response callback inside loadReviews read and write this
     * instance's paging state.
     */
    public static final String getNextCursor(ArtistReviewsUpdater updater) {
        return updater.nextCursor;
    }

    public static final void setNextCursor(ArtistReviewsUpdater updater, String value) {
        updater.nextCursor = value;
    }

    public static final void setHasLoaded(ArtistReviewsUpdater updater, boolean loaded) {
        updater.hasLoaded = loaded;
    }

    @Override
    public CacheUpdate createEmptyUpdate() {
        // Even the empty state reports more pages when a cursor is held.
        var data = new ItemsHolder(new ArrayList(), nextCursor != null);
        return CacheUpdate.create(data);
    }

    @Override
    public CacheUpdate createErrorUpdate(Throwable error) {
        java.util.Objects.requireNonNull(error);
        return new ErrorUpdate(error, null);
    }

    public Single loadReviews(SimpleApiCall action, RefreshRequest refreshRequest) {
        java.util.Objects.requireNonNull(action);
        java.util.Objects.requireNonNull(refreshRequest);
        // A load with no cursor counts as a refresh, so the first LOAD_MORE fetches page one and
        // replaces the items instead of appending to them.
        boolean isRefresh = action == SimpleApiCall.REFRESH || nextCursor == null;
        Log2.logWarning(TAG, "performUpdate", action, hasLoaded, nextCursor);
        // LOAD_MORE after the last page republishes the current items, or an empty holder with no
        // more pages, and makes no network call.
        if (action == SimpleApiCall.LOAD_MORE && hasLoaded && nextCursor == null) {
            ItemsHolder current = (ItemsHolder) refreshRequest.getValue();
            refreshRequest.accept(current != null ? current : new ItemsHolder(
                            new ArrayList(),
                            false));
            return Single.just(CacheFetcher2.Change.NoChange.INSTANCE);
        }
        // A refresh sends a null cursor so the API starts from the first page; the resulting
        // Single is mapped to NoChange because the data travels through refreshRequest.
        return repository.getArtistReviews(artistId, pageLimit,
                        isRefresh ? null : nextCursor)
                .doOnSuccess(new Consumer() {

                    public final void onResponse(ArtistReviewsResponse response) {
                        java.util.Objects.requireNonNull(response);
                        var outer = ArtistReviewsUpdater.this;
                        ResponseLinks<CursorKey> links = response.getLinks();
                        CursorKey next;
                        // The cursor comes from links.next; a missing links block or next link
                        // stores null, which marks this page as the last.
                        setNextCursor(outer, links != null && (next = links.getNext()) != null ? next.getCursor() : null);
                        setHasLoaded(ArtistReviewsUpdater.this, true);
                        List list;
                        Iterable reviews = response.getReviews();

                        if (reviews != null) {
                            Collection sequence = new ArrayList(10);
                            var iterator = reviews.iterator();
                            while (iterator.hasNext()) {
                                var item = ReviewFeedItem.create((Review) iterator.next());

                                sequence.add(item);
                            }
                            list = new ArrayList(sequence);
                        } else {
                            list = null;
                        }
                        // A null reviews list is treated as an empty page.
                        if (list == null) {
                            list = new ArrayList();
                        }
                        // When paging, the previous items go first: with 20 held and 8 new, the
                        // holder gets 28 in feed order.
                        if (!isRefresh) {
                            ItemsHolder current = (ItemsHolder) refreshRequest.getValue();
                            List previous = current != null ? current.getItems() : null;
                            list.addAll(0, previous == null ? new ArrayList() : previous);
                        }
                        // The more-pages flag is read after the cursor was replaced above, so it
                        // reflects this response.
                        refreshRequest.accept(new ItemsHolder(list, getNextCursor(ArtistReviewsUpdater.this) != null));
                    }

                    @Override
                    public void accept(Object response) {
                        onResponse((ArtistReviewsResponse) response);
                    }

                }).map(ResponseMapper.INSTANCE);
    }

    public boolean isRequestSkippable(SimpleApiCall action, boolean data) {
        java.util.Objects.requireNonNull(action);
        // Skips the request when data is true, except for REFRESH, which always goes out.
        return data && action != SimpleApiCall.REFRESH;
    }

    @Override
    public Single performUpdate(Object action, RefreshRequest refreshRequest) {
        return loadReviews((SimpleApiCall) action, refreshRequest);
    }

    @Override
    public boolean shouldSkipRequest(Object action, boolean data) {
        return isRequestSkippable((SimpleApiCall) action, data);
    }

    @Override
    public CacheFetcher2.Change performChange(Object item, RefreshRequest refreshRequest) {
        // Single-item changes are not applied here; every call yields NoChange.
        return CacheFetcher2.Change.NoChange.INSTANCE;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public static interface ReviewsFactory {

        ArtistReviewsUpdater create(int artistId);
    }
}
