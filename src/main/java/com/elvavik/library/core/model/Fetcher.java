/*
 * Runs fetches through the subclass's getNewData and pushes each result as an Update onto a
 * BehaviorRelay, which replays the latest update to new subscribers. fetch asks shouldGetNewData,
 * marks a request in progress and hands getNewData a listener that carries the request's start
 * time. onGetNewDataResponse clears the in-progress state and, by handle mode, forwards the result
 * to sendResponse. attemptToStopCurrentFetchAndSend sets a cutoff that drops responses from
 * requests started earlier. Observers can read raw updates, only successful responses, or only the
 * loading flag, each on the RxSchedulers schedule.
 */
package com.elvavik.library.core.model;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ErrorLogger;
import unnamed.FetcherContext;
import unnamed.ResponseSupplier;
import unnamed.RxSchedulers;
import unnamed.UpdateObservableProvider;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Observable;
import com.jakewharton.rxrelay3.BehaviorRelay;

/**
 * Fetches OUT for an IN request and publishes every result as an Update on one relay. Subscribers
 * receive updates on the RxSchedulers.applySchedulers() schedule.
 */
public abstract class Fetcher<IN, OUT> implements UpdateObservableProvider<Fetcher.Update<OUT>, IN> {

    /**
     * Set just before getNewData runs and cleared in onGetNewDataResponse whatever the handle
     * mode.
     */
    protected IN mCurrentDataRequest;
    protected boolean mIsMakingNewDataRequest;

    private static final String TAG = Fetcher.class.getSimpleName();

    /**
     * Handle modes for OnResponseListener. DO_NOTHING matches no case in onGetNewDataResponse, so
     * the result is discarded, but the fetch still counts as finished.
     */
    public static final int DO_NOTHING = 0;
    public static final int SEND_RESPONSE = 1;
    public static final int SEND_IF_EMPTY = 2;

    private FetcherContext mBitContext;

    /**
     * Counts every update passed to sendResponse, good or bad, including loading updates.
     */
    private AtomicInteger mCount = new AtomicInteger(0);

    private BehaviorRelay<Update<OUT>> mRelay;

    /**
     * Replaced only when isGoodUpdate is true; errors and loading updates leave the previous good
     * update in place.
     */
    private Fetcher.Update<OUT> mLastGoodUpdate = null;

    /**
     * Responses whose request started at or before this time are dropped. Zero lets every real
     * timestamp through.
     */
    private long mStopUpdatesRequestedBefore = 0L;

    public Fetcher(FetcherContext bitContext) {
        mBitContext = bitContext;
        mRelay = createInitialSubject();
    }

    public final void attemptToStopCurrentFetchAndSend(Update<OUT> newUpdate) {
        // Subtracting one keeps requests begun in the same millisecond. A call at 1000 sets 999,
        // so a request stamped 999 is dropped and one stamped 1000 still gets through. newUpdate
        // itself bypasses the cutoff.
        mStopUpdatesRequestedBefore = System.currentTimeMillis() - 1;
        if (newUpdate != null) {
            sendResponse(newUpdate);
        }
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    public BehaviorRelay<Fetcher.Update<OUT>> createInitialSubject() {
        return BehaviorRelay.create();
    }

    public final void sendResponse(Throwable caught, OUT isolatedResponse, Bundle responseBundle, long requestTimeMs){
        if (requestTimeMs > mStopUpdatesRequestedBefore) {
            sendResponse(new Update<>(caught, isolatedResponse, responseBundle, false));
        }
    }

    public final void sendResponse(Update<OUT> update){
        mCount.getAndIncrement();
        if(isGoodUpdate(update)) {
            mLastGoodUpdate = update;
        }
        mRelay.accept(update);
    }

    public boolean isGoodUpdate(Update<OUT> update){
        return update != null && update.isSuccessful();
    }

    public abstract void getNewData(FetcherContext bitContext, IN dataRequest, Bundle bundle, Fetcher.OnResponseListener<OUT> listener);

    public static interface OnResponseListener<OUT> {
        public void onResponse(int handleMode, Throwable caught, OUT isolatedResponse, Bundle responseBundle);
    }

    public boolean shouldGetNewData(IN dataRequest, long requestTimeMs) {
        return true;
    }

    /**
     * A non-null value that is not a List counts as not empty.
     */
    public static boolean isEmptyOrNullList(Object obj) {
        return obj == null || (obj instanceof List && ((List) obj).isEmpty());
    }

    @Override
    public Observable<Update<OUT>> getUpdateObservable() {
        return mRelay.compose(RxSchedulers.applySchedulers());
    }

    private static <OUT> ObservableTransformer<Update<OUT>, OUT> responseOnlyTransformer() {
        return upstream -> upstream
                .filter(to -> to.isSuccessful() && to.response() != null)
                .map(to -> to.response());
    }

    public Observable<OUT> getObservable() {
        return mRelay
                .compose(responseOnlyTransformer())
                .compose(RxSchedulers.applySchedulers());
    }

    private static <OUT> ObservableTransformer<Update<OUT>, Boolean> loadingOnlyTransformer() {
        return upstream -> upstream.map(to -> to.isLoading());
    }

    public Observable<Boolean> getLoadingObservable() {
        return mRelay
                .compose(loadingOnlyTransformer())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The flags are set before getNewData so that a listener called synchronously inside it clears
     * them afterwards instead of being overwritten. The Bundle given to getNewData is new for each
     * call, and the listener receives whatever Bundle the implementation supplies. The return
     * value says whether a fetch was started, not whether it succeeded.
     */
    public boolean fetchAndSkipShouldGetNewDataCheck(IN dataRequest, boolean skipShouldGetNewDataCheck, long requestTimeMs) {

        if (skipShouldGetNewDataCheck || shouldGetNewData(dataRequest, requestTimeMs)) {
            Bundle responseBundle = new Bundle();
            mIsMakingNewDataRequest = true;
            mCurrentDataRequest = dataRequest;

            getNewData(mBitContext, dataRequest, responseBundle, (handleMode, caught, isolatedResponse, responseBundle1) -> onGetNewDataResponse(handleMode, caught, isolatedResponse, responseBundle1, requestTimeMs));

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void fetch(IN dataRequest) {
        fetchAndSkipShouldGetNewDataCheck(dataRequest, false, System.currentTimeMillis());
    }

    public void onGetNewDataResponse(int handleMode, Throwable caught, OUT isolatedResponse, Bundle responseBundle, long requestTimeMs) {
        mIsMakingNewDataRequest = false;
        mCurrentDataRequest = null;
        switch(handleMode){
            case SEND_RESPONSE:
                sendResponse(caught, isolatedResponse, responseBundle, requestTimeMs);
                break;
            case SEND_IF_EMPTY:
                // Sends only when the result is null or an empty list; a non-empty list is dropped
                // at this point.
                if(isEmptyOrNullList(isolatedResponse)) {
                    sendResponse(caught, isolatedResponse, responseBundle, requestTimeMs);
                }
                break;
        }
    }

    public Update<OUT> getLastUpdate() {
        // Null until the first update is sent.
        return mRelay.getValue();
    }

    public int getUpdateCount() {
        return mCount.get();
    }

    public boolean isFetching() {
        return mIsMakingNewDataRequest;
    }

    public FetcherContext getBitContext() {
        return mBitContext;
    }

    public Update<OUT> getLastGoodUpdate() {
        return mLastGoodUpdate;
    }

    public static class Update<T> implements ResponseSupplier {
        private T mResponse;
        private Throwable mThrowable;
        private long mTime;
        private boolean mLoading;

        public Update(Throwable caught, T isolatedResponse, Bundle responseBundle, boolean loading) {
            mResponse = isolatedResponse;
            mThrowable = caught;
            mTime = System.currentTimeMillis();
            mLoading = loading;
        }

        /**
         * Leaves mResponse null, mTime zero and mLoading false.
         */
        public Update(Throwable caught, Bundle responseBundle) {
            mThrowable = caught;
        }

        public Throwable error(){
            return mThrowable;
        }

        @Override
        public T response(){
            return mResponse;
        }

        public long time(){
            return mTime;
        }

        /**
         * Returns the same value as response(), but logs an error when it is null.
         */
        public T requireResponse(){
            if(mResponse != null) {
                return mResponse;
            } else {
                ErrorLogger.logError("Response is null");
                return null;
            }
        }

        public boolean isSuccessful(){
            return mThrowable == null && mResponse != null;
        }

        public boolean isLoading() {
            return mLoading;
        }

        public static <T> Update<T> ofError(Throwable caught, Bundle bundle){
            return new Update<T>(caught, null, bundle, false);
        }

        public static <T> Update<T> ofResponse(T isolatedResponse, Bundle bundle){
            return new Update<T>(null, isolatedResponse, null, false);
        }

        public static <T> Update<T> ofLoading() {
            return new Update<T>(null, null, null, true);
        }
    }
}
