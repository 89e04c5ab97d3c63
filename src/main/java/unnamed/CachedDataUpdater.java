/*
 * Chooses, for each ApiCall, how cached data is served or refreshed. performUpdate sends REFRESH
 * and LOAD_MORE straight to the subclass loaders, and sends UPDATE and UPDATE_IF_EXPIRED to the
 * two cache-deciding pipelines near the end of the class. Those pipelines first test the in-memory
 * value held by the RefreshRequest with isMemoryCacheValueExpired. They then fall back to the
 * value peeked from disk, and call updateExpiredData when neither value is usable. In several
 * branches a failed update is replaced by delivering an existing cached value and completing with
 * NoChange. The change stream given to the superclass comes either from watched database URIs or
 * from an Observable the caller supplies.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ApiCall;

/**
 * Base class for a class fetching and caching data.
 */
public abstract class CachedDataUpdater<T> extends CacheFetcher2<T> implements UpdateListener {

    /**
     * Shared instance through which other classes, such as UriChangeLogger, read this class's
     * private log tag.
     */
    public static final CompanionTag Companion = new CompanionTag();

    private static final String TAG = CachedDataUpdater.class.getSimpleName();

    /**
     * Also passed to the superclass, and kept here so that updateDataOrSendCache can move its disk
     * peek onto it with subscribeOn.
     */
    @NonNull
    private final Scheduler scheduler;

    public CachedDataUpdater(@NonNull Scheduler scheduler, @NonNull CacheBuilder<T> cache, @NonNull Uri... uris) {
        // With no URIs, the change stream never emits, so the superclass receives no changes from
        // it.
        this(scheduler, cache, createObservable(uris));
    }

    @NonNull
    private static Observable<Uri> createObservable(@NonNull Uri... uris) {
        // An empty array yields Observable.never() rather than a watch on nothing, and each
        // emitted URI is logged through UriChangeLogger before it reaches subscribers.
        return uris.length == 0
                ? Observable.never()
                : DatabaseHelper.get().watchUri(uris).doOnNext(UriChangeLogger.INSTANCE);
    }

    public CachedDataUpdater(@NonNull Scheduler scheduler, @NonNull CacheBuilder<T> cache, @NonNull Observable<Uri> changes) {
        super(scheduler, changes, cache, 0);
        this.scheduler = scheduler;
    }

    /**
     * Performs the given api call, optionally sending the cached value first.
     *
     * @param apiCall        ApiCall requesting the update
     * @param fetchAfterSend True if the cached value should be sent before fetching
     */
    public void fetch(@NonNull ApiCall apiCall, boolean fetchAfterSend) {
        if (fetchAfterSend) {
            sendCachedValue(true);
        }
        fetch(apiCall);
    }

    /**
     * Untyped overload; an argument that is not an ApiCall fails here with a ClassCastException.
     */
    public void fetch(Object apiCall, boolean fetchAfterSend) {
        fetch((ApiCall) apiCall, fetchAfterSend);
    }

    public ResponseSupplier getLastGoodUpdate() {
        // Returns null when the cache holds no value; otherwise it wraps the current value in a
        // CacheUpdate and returns that update's default supplier.
        if (getCache().getValue() != null) {
            return CacheUpdate.create(getCache().getValue()).defaultSupplier();
        }
        return null;
    }

    @NonNull
    public abstract Single<Change> loadMoreData(@NonNull RefreshRequest<T> request);

    @NonNull
    public abstract Single<Change> refreshData(@NonNull RefreshRequest<T> request);

    @NonNull
    public abstract Single<Change> updateExpiredData(@NonNull RefreshRequest<T> request);

    /**
     * Default reaction to any URI change: it marks the request for a forced refresh and reports
     * NoChange, ignoring which uri changed.
     */
    public Change performChange(@NonNull Uri uri, @NonNull RefreshRequest<T> request) {
        request.forceRefresh();
        return Change.NoChange.INSTANCE;
    }

    @Override
    public Change performChange(Object uri, RefreshRequest<T> request) {
        return performChange((Uri) uri, request);
    }

    public abstract boolean isDiskCacheValueExpired(T value);

    /**
     * The default false lets the update paths peek at the disk value and judge it with
     * isDiskCacheValueExpired; a true result skips the disk read and goes straight to
     * updateExpiredData.
     */
    public boolean isDiskCacheConsideredExpired(T value, boolean forced) {
        return false;
    }

    public abstract boolean isMemoryCacheValueExpired(T value, long valueTimestamp);

    public final Scheduler getScheduler() {
        return scheduler;
    }

    public final boolean isCacheExpiredOrEmpty(RefreshRequest<T> request) {
        T value = request.getValue();
        // For example, a null value returns true, and a non-null value judged stale for its
        // timestamp also returns true; a fresh one returns false.
        return value == null || isMemoryCacheValueExpired(value, request.getTimestamp());
    }

    public final boolean trySendCachedValue() {
        // Prefers the value from peekValue and falls back to getValue. It returns false only when
        // both are null, which handleUpdateError treats as having nothing to fall back on.
        T value = getCache().peekValue();
        if (value != null) {
            getCache().accept(value);
            return true;
        } else if (getCache().getValue() != null) {
            getCache().accept(getCache().getValue());
            return true;
        }
        return false;
    }

    public Single<Change> performUpdate(@NonNull ApiCall apiCall, @NonNull RefreshRequest<T> request) {
        Log2.logNotice(TAG, "performUpdate", apiCall);
        // REFRESH and LOAD_MORE bypass the caches entirely, while UPDATE and UPDATE_IF_EXPIRED
        // first consult memory and disk.
        switch (apiCall) {
            case REFRESH:
                return refreshData(request);
            case UPDATE_IF_EXPIRED:
                return updateIfExpired(request);
            case UPDATE:
                return updateDataOrSendCache(request);
            case LOAD_MORE:
                return loadMoreData(request);
            default:
                Assertions.unreachable();
                return null;
        }
    }

    @Override
    public Single<Change> performUpdate(Object apiCall, RefreshRequest<T> request) {
        return performUpdate((ApiCall) apiCall, request);
    }

    public boolean shouldSkipRequest(@NonNull ApiCall apiCall, boolean cacheValueOrVisibleData) {
        // Only REFRESH is never skipped: UPDATE with cached or visible data returns true, UPDATE
        // without it returns false, and REFRESH with data returns false.
        boolean skip = apiCall != ApiCall.REFRESH && cacheValueOrVisibleData;
        Log2.logNotice(TAG, "shouldSkipRequest", apiCall, cacheValueOrVisibleData, "|", skip);
        return skip;
    }

    @Override
    public boolean shouldSkipRequest(Object apiCall, boolean cacheValueOrVisibleData) {
        return shouldSkipRequest((ApiCall) apiCall, cacheValueOrVisibleData);
    }

    /**
     * Used with onErrorReturn: if a cached value could be resent, the error becomes NoChange;
     * otherwise the error is rethrown so the Single still fails.
     */
    private Change handleUpdateError(Throwable error) {
        if (!trySendCachedValue()) {
            // no cached value to fall back on, so the error is propagated
            throw Exceptions.propagate(error);
        }
        return Change.NoChange.INSTANCE;
    }

    public final Single<Change> updateDataOrSendCache(@NonNull RefreshRequest<T> request) {
        Log2.logWarning(TAG, "updateDataOrSendCache called");
        // A fresh memory value is resent and the Single finishes without touching disk or the
        // network.
        if (!isCacheExpiredOrEmpty(request)) {
            Log2.logNotice(TAG, "sending Memory cache value");
            sendCachedValue(true);
            return Single.just(Change.NoChange.INSTANCE);
        } else if (isDiskCacheConsideredExpired(request.getValue(), true)) {
            Log2.logNotice(TAG, "disk cache considered expired, attempting to update");
            return updateExpiredData(request)
                    .map(new RefreshResultGuard(false))
                    .onErrorReturn(this::handleUpdateError);
        } else {
            // The disk peek runs on the constructor's scheduler instead of the subscribing thread.
            return Single.just(request).subscribeOn(scheduler).flatMap(new Function<RefreshRequest<T>, SingleSource<? extends Change>>() {
                @Override
                public SingleSource<? extends Change> apply(@NonNull RefreshRequest<T> request) {
                    T fromDiskValue = request.peek();

                    // There are three cases. A fresh disk value is delivered with no update. An
                    // expired one triggers an update that delivers the disk value on error or
                    // ErrorChange. No value at all triggers an unguarded update whose errors reach
                    // the subscriber.
                    if (fromDiskValue == null || isDiskCacheValueExpired(fromDiskValue)) {
                        if (fromDiskValue != null){
                            Log2.logNotice(TAG, "disk cache value expired, attempting to update");
                            return updateExpiredData(request)
                                    .map(new UpdateResultGuard(false))
                                    .onErrorReturn(error -> {
                                        Log2.logNotice(TAG, "sending disk cache value because of update error", error);
                                        request.accept(fromDiskValue);
                                        return Change.NoChange.INSTANCE;
                                    });
                        }
                        Log2.logNotice(TAG, "potential next value is null, updateExpiredData");
                        return updateExpiredData(request);
                    }
                    Log2.logNotice(TAG, "sending disk cache value");
                    request.accept(fromDiskValue);
                    return Single.just(Change.NoChange.INSTANCE);
                }
            });
        }
    }

    /**
     * Unlike updateDataOrSendCache, this never resends a fresh memory value: in that case it
     * returns UnavailableChange and delivers nothing through the request.
     */
    public final Single<Change> updateIfExpired(@NonNull RefreshRequest<T> request) {
        T value = request.getValue();
        Log2.logNotice(TAG, "updateDataIfExpired", "value:", value);
        // With no memory value, the decision rests on disk alone.
        if (value == null) {
            return Single.just(request).flatMap(new Function<RefreshRequest<T>, SingleSource<? extends Change>>() {
                @Override
                public SingleSource<? extends Change> apply(@NonNull RefreshRequest<T> request) {

                    if (isDiskCacheConsideredExpired(null, true)) {
                        return updateExpiredData(request);
                    }
                    long startTime = System.currentTimeMillis();
                    T fromDiskValue = request.peek();
                    // Logs the elapsed milliseconds of the disk peek; for example, readings of
                    // 1200 and 1212 log 12.
                    Log2.logNotice(TAG, "internal peekUpdatedValue took", System.currentTimeMillis() - startTime);
                    // Same three-way choice as the UPDATE path, but the peek runs on the
                    // subscribing thread because no subscribeOn is applied here.
                    if (fromDiskValue == null || isDiskCacheValueExpired(fromDiskValue)) {
                        if (fromDiskValue != null){
                            return updateExpiredData(request)
                                    .map(new DiskUpdateResultGuard(false))
                                    .onErrorReturn(error -> {
                                        Log2.logNotice(TAG, "sending disk cache value because of update error", error);
                                        request.accept(fromDiskValue);
                                        return Change.NoChange.INSTANCE;
                                    });
                        }
                        return updateExpiredData(request);
                    } else {
                        request.accept(fromDiskValue);
                        return Single.just(Change.NoChange.INSTANCE);
                    }
                }
            });
        } else if (isMemoryCacheValueExpired(value, request.getTimestamp())) {
            return Single.just(request).flatMap(new Function<RefreshRequest<T>, SingleSource<? extends Change>>() {
                @Override
                public SingleSource<? extends Change> apply(RefreshRequest<T> request) {
                    if (isDiskCacheConsideredExpired(value, true)) {
                        return updateExpiredData(request);
                    } else if (request.hasMatchingValue(updatedValueFromDisk -> updatedValueFromDisk != null && !isDiskCacheValueExpired(updatedValueFromDisk))) {
                        // Unlike the null-memory branch, no accept call is made here before
                        // returning NoChange.
                        return Single.just(Change.NoChange.INSTANCE);
                    } else {
                        return updateExpiredData(request);
                    }
                }
            });
        }
        // Reached only when the memory value exists and has not expired; nothing is fetched or
        // sent.
        return Single.just(Change.UnavailableChange.INSTANCE);
    }

    /**
     * Exposes the private TAG to other classes without making the field itself visible.
     */
    public static final class CompanionTag {
        public CompanionTag() {
        }

        public String getTag() {
            return TAG;
        }
    }
}
