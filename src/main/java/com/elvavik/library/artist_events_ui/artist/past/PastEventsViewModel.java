/*
 * Supplies an artist's past events to the UI. It builds a paging data source for the artist,
 * copies the source's results and loading state into two relays, and starts the first fetch in the
 * constructor. Callers observe the relays, ask hasMore, and call refresh or loadMore to request
 * more fetches. Both subscriptions are disposed when the ViewModel is cleared, and errors on
 * either stream are only logged.
 */
package com.elvavik.library.artist_events_ui.artist.past;

import androidx.annotation.NonNull;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.HasMoreList;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;

import unnamed.DisposableViewModel;
import unnamed.FeedFetcher;
import unnamed.Log2;
import unnamed.PastEventsRepository;
import kotlin.Unit;

public final class PastEventsViewModel extends DisposableViewModel {

    @NonNull
    public final FeedFetcher dataSource;
    @NonNull
    public final BehaviorRelay<HasMoreList<EventStub>> listSubject;
    @NonNull
    public final BehaviorRelay<Boolean> loadingSubject;
    @NonNull
    public final PastEventsRepository repository;

    @NonNull
    public static final Companion Companion = new Companion();
    public static final String TAG = PastEventsViewModel.class.getSimpleName();

    public PastEventsViewModel(int artistId, @NonNull FeedFetcher.Factory dataSourceFactory, @NonNull PastEventsRepository repository) {
        this.repository = repository;
        dataSource = dataSourceFactory.create(artistId, 30);
        listSubject = BehaviorRelay.create();
        // Starts at true, so observers see loading before the first fetch reports anything.
        loadingSubject = BehaviorRelay.createDefault(true);
        // Results are pushed into the relay, which keeps the latest list for new subscribers and
        // for hasMore.
        disposeOnCleared(dataSource.getSuccessOnlyObservable().subscribe(events -> publishList((HasMoreList<EventStub>) events), e -> logSuccessError(e)));
        disposeOnCleared(dataSource.getLoadingOnlyObservable().subscribe(loading -> publishLoading(loading), e -> logLoadingError(e)));
        // The fetch comes last, after both subscriptions exist, so the first load's emissions
        // reach subscribers that are already in place.
        dataSource.fetch(ApiCall.UPDATE);
    }

    private Unit publishLoading(boolean loading) {
        loadingSubject.accept(loading);
        return Unit.INSTANCE;
    }

    private Unit publishList(@NonNull HasMoreList<EventStub> events) {
        listSubject.accept(events);
        return Unit.INSTANCE;
    }

    @NonNull
    public PastEventsRepository getRepository() {
        return repository;
    }

    public boolean hasMore() {
        // Reads the relay's latest value; this is false before any list has arrived, because the
        // list relay starts empty.
        HasMoreList<EventStub> events = listSubject.getValue();
        return events != null && events.getHasMore();
    }

    @NonNull
    public Observable<HasMoreList<EventStub>> getListObservable() {
        // The Observable return type exposes subscription only, so callers cannot push values
        // through this method.
        return listSubject;
    }

    @NonNull
    public Observable<Boolean> getLoadingObservable() {
        return loadingSubject;
    }

    public void refresh() {
        dataSource.fetch(ApiCall.REFRESH);
    }

    public void loadMore() {
        dataSource.fetch(ApiCall.LOAD_MORE);
    }

    /**
     * Errors are logged at debug level only; both relays keep their last values.
     */
    private Unit logSuccessError(@NonNull Throwable throwable) {
        Log2.logDebug(TAG, throwable);
        return Unit.INSTANCE;
    }

    private Unit logLoadingError(@NonNull Throwable throwable) {
        Log2.logDebug(TAG, throwable);
        return Unit.INSTANCE;
    }

    public static final class Companion {

        public Companion() {
        }
    }

    /**
     * Creates the ViewModel for an artist id; ArtistPastEventsFragment receives it through
     * PastEventsPresenterBinder.
     */
    public interface ViewModelFactory {

        @NonNull
        PastEventsViewModel create(int artistId);
    }
}
