package unnamed;

import com.elvavik.library.core.model.ArtistReviewsResponse;
import com.elvavik.library.core.model.CursorKey;
import com.elvavik.library.core.model.ResponseLinks;
import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.ReviewFeedItem;
import com.elvavik.library.core.model.SimpleApiCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pages an artist's reviews. nextCursor holds the next page key, and hasLoaded records that at
 * least one response arrived.
 */
public final class ArtistReviewsUpdater extends UpdatePresenter {

    public static final int PAGE_SIZE = 8;

    public static final Companion Companion = new Companion(null);

    public final int artistId;

    public boolean hasLoaded;

    public String nextCursor;

    public final int pageLimit;

    public final ArtistRepository repository;

    public static final String TAG = ArtistReviewsUpdater.class.getSimpleName();

    public ArtistReviewsUpdater(int artistId, ArtistRepository repository, Scheduler schedulerProvider) {
        super(schedulerProvider, null, 0, 6, null);
        java.util.Objects.requireNonNull(repository);
        java.util.Objects.requireNonNull(schedulerProvider);
        this.artistId = artistId;
        this.repository = repository;
        // Page size sent with every request.
        this.pageLimit = 20;
    }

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
        var builder = (CacheUpdate.ListStateBuilder) null;
        // Empty list, marked as having more only while a cursor is held.
        var data = new ItemsHolder(new ArrayList(), nextCursor != null);
        return builder.success(CacheUpdate.Companion, data, null, 2, null);
    }

    @Override
    public CacheUpdate createErrorUpdate(Throwable error) {
        java.util.Objects.requireNonNull(error);
        return ((CacheUpdate.ListStateBuilder) null).error(CacheUpdate.Companion, error, null, 2, null);
    }

    public SingleResult loadReviews(SimpleApiCall action, RefreshRequest refreshRequest) {
        java.util.Objects.requireNonNull(action);
        java.util.Objects.requireNonNull(refreshRequest);
        // With no cursor yet, a load-more is treated as a refresh and fetches the first page.
        boolean isRefresh = action == SimpleApiCall.REFRESH || nextCursor == null;
        Log2.logWarning(TAG, "performUpdate", action, hasLoaded, nextCursor);
        // After a load, a null cursor means the last page arrived. Re-emit the current items, or
        // an empty list, with no more pages and skip the network call.
        if (action == SimpleApiCall.LOAD_MORE && hasLoaded && nextCursor == null) {
            ItemsHolder current = (ItemsHolder) refreshRequest.getValue();
            refreshRequest.accept(current != null ? current : new ItemsHolder(
                            new ArrayList(),
                            false));
            return SingleResult.just(CacheFetcher2.Change.NoChange.INSTANCE);
        }
        // A refresh requests without a cursor. Items reach subscribers only through
        // refreshRequest, because the mapped result is always NoChange.
        return repository.getArtistReviews(artistId, pageLimit,
                        isRefresh ? null : nextCursor)
                .doOnSuccess(new ValueConsumer() {

                    public final void onResponse(ArtistReviewsResponse response) {
                        java.util.Objects.requireNonNull(response);
                        var outer = ArtistReviewsUpdater.this;
                        ResponseLinks<CursorKey> links = response.getLinks();
                        CursorKey next;
                        // Missing links or next key clears the cursor, so later load-mores
                        // short-circuit above.
                        setNextCursor(outer, links != null && (next = links.getNext()) != null ? next.getCursor() : null);
                        setHasLoaded(ArtistReviewsUpdater.this, true);
                        List list;
                        Iterable reviews = response.getReviews();

                        // Null reviews are treated as an empty page.
                        if (reviews != null) {
                            Collection sequence = new ArrayList(CollectionSizes.sizeOrDefault(
                                    reviews,
                                    10));
                            var iterator = reviews.iterator();
                            while (iterator.hasNext()) {
                                var item = ReviewFeedItem.create((Review) iterator.next());

                                sequence.add(item);
                            }
                            list = CollectionUtils2.toMutableList(sequence);
                        } else {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList();
                        }
                        // On load-more the new page goes after the items already held, e.g. 20
                        // held plus 20 fetched gives 40. A refresh replaces them.
                        if (!isRefresh) {
                            ItemsHolder current = (ItemsHolder) refreshRequest.getValue();
                            List previous = current != null ? current.getItems() : null;
                            list.addAll(0, previous == null ? EmptyLists.emptyList() : previous);
                        }
                        // More pages are flagged from the cursor this response just stored.
                        refreshRequest.accept(new ItemsHolder(list, getNextCursor(ArtistReviewsUpdater.this) != null));
                    }

                    @Override
                    public void accept(Object p0) {
                        onResponse((ArtistReviewsResponse) p0);
                    }

                }).map(ResponseMapper.INSTANCE);
    }

    /**
     * REFRESH is never skippable; other actions are skippable only when data is true.
     */
    public boolean isRequestSkippable(SimpleApiCall action, boolean data) {
        java.util.Objects.requireNonNull(action);
        return data && action != SimpleApiCall.REFRESH;
    }

    @Override
    public SingleResult performUpdate(Object action, RefreshRequest refreshRequest) {
        return loadReviews((SimpleApiCall) action, refreshRequest);
    }

    @Override
    public boolean shouldSkipRequest(Object action, boolean data) {
        return isRequestSkippable((SimpleApiCall) action, data);
    }

    public static final class Companion {

        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public static interface ReviewsFactory {

        ArtistReviewsUpdater create(int artistId);
    }
}
