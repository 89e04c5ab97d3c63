/*
 * Adds a local cache to Fetcher: subclasses supply getCachedData and the URIs to watch, and cached
 * results go into the same update stream as network responses, marked by a bundle flag. If there
 * are URIs to watch, the constructor subscribes to database changes on them at once, and with a
 * component it also registers lifecycle listeners that restart and stop that watch.
 * shouldGetNewData lets a subclass fetch fresh data always, never, or only when the cache read
 * fails or is empty. onGetNewDataResponse uses a condition code to pick between the network
 * response, the cache, or nothing. Cache reads run one at a time, guarded by mIsFetchingFromCache.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.elvavik.library.core.database.DatabaseHelper;

import java.util.List;

import com.jakewharton.rxrelay3.BehaviorRelay;
import com.trello.navi2.Event;
import com.trello.navi2.NaviComponent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Predicate;

import unnamed.CacheAware;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.EventFragment2;
import unnamed.FetcherContext;
import unnamed.ListenerViewModel;
import unnamed.Log2;
import unnamed.ResponseSupplier;
import unnamed.RxSchedulers;

public abstract class CacheFetcher<IN, OUT> extends Fetcher<IN, OUT> implements CacheAware {

    private static final String TAG = CacheFetcher.class.getSimpleName();

    public enum GetNewDataResponse {
        TRUE,
        IF_EMPTY_CACHE,
        FALSE
    }

    /**
     * Condition codes handled in onGetNewDataResponse next to the base class's SEND_RESPONSE and
     * SEND_IF_EMPTY.
     */
    public static final int SEND_CACHE = 3;
    public static final int SEND_IF_EMPTY_AND_PREVIOUS_EMPTY = SEND_CACHE + 1;

    /**
     * Set when a cache read starts and cleared when its result comes back, before that result is
     * delivered.
     */
    private boolean mIsFetchingFromCache = false;
    // A content change that came while a cache read ran: that read may have missed it, so it is read again after.
    private volatile Uri mMissedChange;

    protected NaviComponent mComponent;
    /**
     * Null while no change watch is active; startObservingCacheChanges subscribes only in that
     * state.
     */
    private Disposable mContentObserverDisposable;

    private static final String FROM_CACHE_BUNDLE_KEY = "CacheFetcher.from_cache";

    /**
     * Bundles without the key give false, so network responses read as not from cache.
     */
    public static boolean isFromCache(Bundle b) {
        return b.getBoolean(FROM_CACHE_BUNDLE_KEY);
    }

    /**
     * Null or empty turns change watching off entirely.
     */
    public abstract List<Uri> getUrisToWatchForChanges();

    public CacheFetcher(FetcherContext context, NaviComponent component) {
        super(context);
        mComponent = component;

        // contentObserverStuff has already subscribed here, so the start listener does nothing
        // until stopObservingCacheChanges has set the disposable back to null.
        if (contentObserverStuff() && mComponent != null) {
            mComponent.addListener(getContentObserverNaviEvent().first, e -> startObservingCacheChanges());
            mComponent.addListener(getContentObserverNaviEvent().second, e -> stopObservingCacheChanges());
        }
    }

    /**
     * First event starts the watch and second stops it: view events for EventFragment2, the
     * view-model pair, otherwise create and destroy.
     */
    public Pair<Event<?>, Event<?>> getContentObserverNaviEvent() {
        if (mComponent instanceof EventFragment2) {
            return new Pair<>(Event.CREATE_VIEW, Event.DESTROY_VIEW);
        } else if (ListenerViewModel.isViewModel(mComponent)) {
            return ListenerViewModel.defaultPair;
        } else {
            return new Pair<>(Event.CREATE, Event.DESTROY);
        }
    }

    private boolean contentObserverStuff() {
        List<Uri> uris = getUrisToWatchForChanges();
        if (uris == null || uris.isEmpty()) {
            return false;
        }

        // Each changed URI is passed as the extra to getCachedData, so a subclass can read only
        // what changed.
        mContentObserverDisposable = DatabaseHelper
                .getInstance(getBitContext().getContext())
                .watchUri(uris.toArray(new Uri[0]))
                .subscribe(uri -> sendCachedData(uri, null), e -> Log2.reportErrorIf(true, TAG, e));

        return true;
    }

    public void startObservingCacheChanges() {
        if (mContentObserverDisposable == null) {
            contentObserverStuff();
        }
    }

    public void stopObservingCacheChanges() {
        if (mContentObserverDisposable != null && !mContentObserverDisposable.isDisposed()) {
            mContentObserverDisposable.dispose();
        }
        // Reset even when already disposed, so a later start subscribes again.
        mContentObserverDisposable = null;
    }

    @Override
    public BehaviorRelay<Update<OUT>> createInitialSubject() {
        // Subscribers see a loading state before any cache or network result arrives.
        return BehaviorRelay.createDefault(Update.ofLoading());
    }

    @Override
    public void fetch(IN data) {
        super.fetch(data);

        // Runs after the base fetch, so the cache is sent only when that fetch did not start a
        // network request.
        if (!isFetchingNewData() && shouldSendCachedDataIfNotGettingNewData(data)) {
            sendCachedData();
        }
    }

    public void fetch(IN data, boolean shouldCheckForCache) {
        fetch(data);

        if (isFetchingNewData() && shouldCheckForCache) {
            // While a network request is running, the cache is sent only if isGoodUpdate accepts
            // it.
            sendCachedData(this::isGoodUpdate);
        }
    }

    /**
     * Whether the cached data is sent when no new data request was started.
     */
    public boolean shouldSendCachedDataIfNotGettingNewData(IN data) {
        return true;
    }

    @Override
    public boolean shouldGetNewData(IN requestData, long lastSyncTime) {
        switch (shouldCallGetNewData(requestData)) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            case IF_EMPTY_CACHE:
                // Returns false so no request starts now; the cache read decides. A successful
                // non-empty cache is sent, otherwise it is dropped and a fetch runs that skips
                // this check. If a cache read is already running, this call is dropped and no
                // fetch follows.
                sendCachedData(update -> {
                    if (update.isSuccessful() && !isEmptyResponse(update)) {
                        return true;
                    } else {
                        fetchAndSkipShouldGetNewDataCheck(requestData, true, lastSyncTime);
                        return false;
                    }

                });
                return false;
        }
        return false;
    }

    public abstract GetNewDataResponse shouldCallGetNewData(IN requestData);

    public boolean isEmptyResponse(Update<OUT> cacheUpdate) {
        // Empty means a null or empty response, as judged by isEmptyOrNullList.
        return isEmptyOrNullList(cacheUpdate.response());
    }

    @Override
    public void onGetNewDataResponse(int responseCondition, Throwable error, OUT data, Bundle responseBundle, long requestTimestamp) {
        // Cleared first so isFetchingNewData is false during dispatch; codes not listed below are
        // ignored.
        mIsMakingNewDataRequest = false;

        switch (responseCondition) {
            case SEND_CACHE:
                sendCachedData();
                break;

            // always send the response
            case SEND_RESPONSE:
                sendResponse(error, data, responseBundle, requestTimestamp);
                break;

            // send the response only when the new data is empty
            case SEND_IF_EMPTY:
                if (isEmptyOrNullList(data)) {
                    sendResponse(error, data, responseBundle, requestTimestamp);
                }
                break;

            case SEND_IF_EMPTY_AND_PREVIOUS_EMPTY:
                // Sent only if a previous update exists and failed or had a null response.
                // Example: a previous successful list followed by an empty response is dropped,
                // which keeps that list showing.
                if (getLastUpdate() != null && (!getLastUpdate().isSuccessful() || getLastUpdate().response() == null) && isEmptyOrNullList(data)) {
                    sendResponse(error, data, responseBundle, requestTimestamp);
                }
                break;
        }
    }

    public abstract OUT getCachedData(FetcherContext ctx, Object extra) throws Exception;

    public boolean isFetchingFromCache() {
        return mIsFetchingFromCache;
    }

    @Override
    public boolean isFetching() {
        return super.isFetching() || mIsFetchingFromCache;
    }

    public boolean isFetchingNewData() {
        return mIsMakingNewDataRequest;
    }

    public boolean sendCachedData() {
        return sendCachedData(null, null);
    }

    private boolean sendCachedData(Object extra) {
        return sendCachedData(extra, null);
    }

    private boolean sendCachedData(Predicate<Update<OUT>> shouldSend) {
        return sendCachedData(null, shouldSend);
    }

    private boolean sendCachedData(Object extra, Predicate<Update<OUT>> shouldSend) {
        // Only one cache read runs at a time. A call made while one is running returns false and
        // is dropped, with its predicate; a content change is read again once that read ends.
        if (!mIsFetchingFromCache) {
            Log2.logNotice(TAG, "sendCachedData", extra);

            mIsFetchingFromCache = true;

            Observable
                    .<Update<OUT>>fromCallable(() -> {
                        Bundle b = new Bundle();
                        b.putBoolean(FROM_CACHE_BUNDLE_KEY, true);
                        try {
                            // Exceptions from getCachedData become an error update carrying the
                            // same flag bundle, so the stream itself never errors.
                            OUT cachedData = getCachedData(getBitContext(), extra);
                            return new Update<OUT>(null, cachedData, b, false);
                        } catch (Exception e) {
                            return Update.ofError(e, b);
                        }
                    })
                    .doOnNext(cacheUpdate -> {
                        // Cleared before the scheduler hop, so the flag is already false when the
                        // subscriber re-reads a missed change.
                        mIsFetchingFromCache = false;
                        Log2.logNotice(TAG, "finished sendCachedData", extra);
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(cacheUpdate -> {
                        Uri missed = mMissedChange;
                        if (missed != null) {
                            mMissedChange = null;
                            sendCachedData(missed, null);
                        }
                        if (shouldSend != null && !shouldSend.test(cacheUpdate)) {
                            return;
                        }
                        sendResponse(cacheUpdate);
                    });

            return true;
        } else {
            Log2.logTrace(TAG, "not sending cached data to observers because fetcher is fetching");
            // Only URI extras are remembered, and only the latest one.
            if (extra instanceof Uri) {
                mMissedChange = (Uri) extra;
            }
        }

        return false;
    }

    public ResponseSupplier getLastGoodUpdate_2() {
        return super.getLastGoodUpdate();
    }
}
