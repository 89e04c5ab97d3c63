/*
 * Keeps one festival's stub current on top of CachedDataUpdater. The cache builder given to the
 * superclass reads the stub from the repository, and the expiry hooks compare the stub's expiry
 * time with the clock. A refresh fetches the festival from the API and writes the result into the
 * repository as a side effect. It then emits NoChange through StubResultMapper, so the emitted
 * value carries no data itself. Expired data takes the same path as a refresh, and loading more is
 * always reported unavailable.
 */
package com.elvavik.library.festivals;

import android.content.Context;
import android.net.Uri;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.FestivalStub;

import unnamed.CacheBuilder;
import unnamed.CacheFetcher2;
import unnamed.CacheUpdate;
import unnamed.CachedDataUpdater;
import unnamed.FestivalCollection;
import unnamed.FestivalDetails;
import unnamed.FestivalRepository;
import unnamed.RefreshRequest;
import unnamed.RxUtils2;

import com.elvavik.library.festivals.api.BitFestivalApi;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

public final class FestivalStubCache extends CachedDataUpdater {

    public final int festivalId;

    public final Context context;

    public final BitFestivalApi festivalService;

    public final FestivalRepository stubStore;

    /**
     * Delegates to isStubPresent, which answers true for any non-null stub and false only for
     * null.
     */
    @Override
    public boolean isDiskCacheConsideredExpired(Object data, boolean logging) {
        return this.isStubPresent((FestivalStub) data, logging);
    }

    @Override
    public boolean isDiskCacheValueExpired(Object data) {
        return this.isStubExpired((FestivalStub) data);
    }

    @Override
    public boolean isMemoryCacheValueExpired(Object data, long s) {
        return this.isMemoryStubExpired((FestivalStub) data, s);
    }

    @Override
    public CacheUpdate createEmptyUpdate() {
        return CacheUpdate.create(null);
    }

    @Override
    public Single refreshData(RefreshRequest request) {
        // doOnSuccess runs only when the fetch succeeds, so the collection is stored before the
        // mapped NoChange is emitted, and nothing is stored on error.
        Single stored = RxUtils2.withErrorHandling(this.festivalService.getFestival(this.festivalId)).doOnSuccess(new Consumer() {
            public final void storeCollection(FestivalCollection newValue) {
                FestivalRepository.syncFestivals$default(FestivalStubCache.getStoreOf(FestivalStubCache.this), FestivalStubCache.getContextOf(FestivalStubCache.this), newValue, 0L, 4, (Object) null);
            }

            @Override
            public void accept(Object collection) {
                this.storeCollection((FestivalCollection) collection);
            }
        });
        return stored.map(StubResultMapper.instance);
    }

    @Override
    public Single updateExpiredData(RefreshRequest request) {
        return this.refreshData(request);
    }

    @Override
    public Single loadMoreData(RefreshRequest request) {
        // Emits UnavailableChange at once, so a load-more request finishes without a network call.
        return Single.just(CacheFetcher2.Change.UnavailableChange.INSTANCE);
    }

    public boolean isStubPresent(FestivalStub stub, boolean logging) {
        return stub != null;
    }

    /**
     * Expired once the clock passes expiresAt: a stub expiring at 1000 ms is still valid at
     * exactly 1000 and expired at 1001.
     */
    public boolean isStubExpired(FestivalStub stub) {
        return System.currentTimeMillis() > stub.getExpiresAt();
    }

    public boolean isMemoryStubExpired(FestivalStub stub, long timestamp) {
        return System.currentTimeMillis() > stub.getExpiresAt();
    }

    public interface Factory {
        FestivalStubCache create(int festivalId);
    }

    public static final Context getContextOf(FestivalStubCache festivalStubCache) {
        return festivalStubCache.context;
    }

    public FestivalStubCache(int festivalId, Context context, BitFestivalApi festivalService, final FestivalRepository stubStore, Scheduler scheduler) {
        super(scheduler, CacheBuilder.create(current -> lookupStub(stubStore, festivalId, (FestivalStub) current)), Tables.FestivalStubs.CONTENT_URI);
        this.festivalId = festivalId;
        this.context = context;
        this.festivalService = festivalService;
        this.stubStore = stubStore;
    }

    public static final FestivalRepository getStoreOf(FestivalStubCache festivalStubCache) {
        return festivalStubCache.stubStore;
    }

    /**
     * Falls back to the empty stub when the repository has no details or the details carry no
     * stub, so the builder never yields null.
     */
    public static FestivalStub lookupStub(FestivalRepository stubStore, int festivalId, FestivalStub current) {
        FestivalDetails details = FestivalRepository.getFestivalDetails$default(stubStore, festivalId, 0, 2, null);
        FestivalStub stub = details != null ? details.getStub() : null;
        if (stub == null) {
            stub = FestivalStub.Companion.createEmpty();
        }

        return  stub;
    }
}
