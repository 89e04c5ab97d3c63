package com.elvavik.library.artist_events_ui.artist.past;

import androidx.annotation.NonNull;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.HasMoreList;

import unnamed.DisposableViewModel;
import unnamed.Log2;
import unnamed.PagedEventsDataSource;
import unnamed.PastEventsRepository;
import unnamed.RxUtils;
import unnamed.RxWrappers;
import unnamed.UnitSingleton;
import unnamed.ValueRelay;
import unnamed.ValueStream;

/**
 * Exposes one artist's past events as a list stream and a loading stream, both fed by a single
 * data source.
 */
public final class PastEventsViewModel extends DisposableViewModel {

    @NonNull
    public final PagedEventsDataSource dataSource;
    @NonNull
    public final ValueRelay<HasMoreList<Event>> listSubject;
    @NonNull
    public final ValueRelay<Boolean> loadingSubject;
    @NonNull
    public final PastEventsRepository repository;

    @NonNull
    public static final Companion Companion = new Companion();
    public static final String TAG = PastEventsViewModel.class.getSimpleName();

    public PastEventsViewModel(int artistId, @NonNull PagedEventsDataSource.Factory dataSourceFactory, @NonNull PastEventsRepository repository) {
        this.repository = repository;
        dataSource = dataSourceFactory.create(artistId, 30);
        listSubject = ValueRelay.create();
        // Loading starts true and the list starts empty, so the screen shows loading and hasMore()
        // is false before the first result.
        loadingSubject = ValueRelay.createWithValue(true);
        // Both subscriptions are set up before the initial fetch below. Errors are only logged, so
        // the relays keep their last value.
        disposeOnCleared(RxUtils.subscribe(RxWrappers.wrap(dataSource.getSuccessOnlyObservable()), e -> logSuccessError((Throwable) e), null, events -> publishList((HasMoreList<Event>) events), 2, null));
        disposeOnCleared(RxUtils.subscribe(RxWrappers.wrap(dataSource.getLoadingOnlyObservable()), e -> logLoadingError((Throwable) e), null, loading -> publishLoading((Boolean) loading), 2, null));
        dataSource.fetch(ApiCall.UPDATE);
    }

    private UnitSingleton publishLoading(boolean loading) {
        loadingSubject.accept(loading);
        return UnitSingleton.INSTANCE;
    }

    private UnitSingleton publishList(@NonNull HasMoreList<Event> events) {
        listSubject.accept(events);
        return UnitSingleton.INSTANCE;
    }

    @NonNull
    public PastEventsRepository getRepository() {
        return repository;
    }

    /**
     * False until the first list arrives. After that it follows that list's flag.
     */
    public boolean hasMore() {
        HasMoreList<Event> events = listSubject.getValue();
        return events != null && events.getHasMore();
    }

    @NonNull
    public ValueStream<HasMoreList<Event>> getListObservable() {
        return listSubject;
    }

    @NonNull
    public ValueStream<Boolean> getLoadingObservable() {
        return loadingSubject;
    }

    public void refresh() {
        dataSource.fetch(ApiCall.REFRESH);
    }

    /**
     * Uses the same source as refresh and differs only in the ApiCall mode passed.
     */
    public void loadMore() {
        dataSource.fetch(ApiCall.LOAD_MORE);
    }

    private UnitSingleton logSuccessError(@NonNull Throwable throwable) {
        Log2.logDebug(TAG, throwable);
        return UnitSingleton.INSTANCE;
    }

    private UnitSingleton logLoadingError(@NonNull Throwable throwable) {
        Log2.logDebug(TAG, throwable);
        return UnitSingleton.INSTANCE;
    }

    public static final class Companion {

        public Companion() {
        }
    }

    public interface ViewModelFactory {

        @NonNull
        PastEventsViewModel create(int artistId);
    }
}
