/*
 * Loads artists to track. An optional first batch comes from a remote source for a positive
 * primary user or a local one for a positive secondary user, then pages of a top-artists search
 * arrive from the pager. Pages accumulate in items and are published through artistsSubject, while
 * trackedIds collects ids with tracked status 1 and trackedCountSubject publishes their count.
 * toggleTracked and loadMore act on this state afterwards.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import android.app.Application;

import com.elvavik.AppComponent;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.LoadingList;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowedArtistsViewModel extends BaseViewModel {
    public static final String TAG = "w37";
    public SearchFetcher pager;
    public SearchQuery initialQuery;
    /**
     * Set by toLoadingList from each non-empty search page; it stays null until one arrives, and
     * loadMore passes it on as it is.
     */
    public SearchQuery nextQuery = null;
    public ResourceFactory repository;
    public List<ArtistStub> items = new ArrayList<>();
    /**
     * A set, so an id added twice counts once in countTrackedArtists.
     */
    public Set<Integer> trackedIds = new HashSet<>();
    public BehaviorSubject<Integer> trackedCountSubject = BehaviorSubject.createDefault(0);
    public BehaviorSubject<LoadingList<ArtistStub>> artistsSubject = BehaviorSubject.createDefault(LoadingList.loading());
    public Disposable subscription;

    /**
     * The login popup's similar-artists page gets its view model from the fragment's default
     * factory, which builds a plain ViewModel without arguments.
     */
    public FollowedArtistsViewModel() {
        this((Application) AppComponent.getInstance().context());
    }

    public FollowedArtistsViewModel(Application application) {
        super(application);
        initialQuery = SearchQuery.newTopArtistsSearchBuilder().build();
        repository = Analytics.getInstance().getResourceFactory();
        pager = new SearchFetcher(this);
    }


    public void startLoading(int primaryUser, int secondaryUser) {
        // Runs when no load is active; subscription is reset to null only after a failed load,
        // so later calls do nothing unless the previous load failed.
        if (subscription == null) {
            // Clears the pages of a failed earlier load so the restart begins from an empty list.
            items.clear();
            pager.fetchSearch(initialQuery);
            // The primary user's id is added before any artist loads, so it is included in the
            // published counts.
            trackedIds.add(primaryUser);
            subscription = pager.getObservable()
                    .map(page -> toLoadingList(page))
                    .startWith(loadInitial(primaryUser, secondaryUser))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(page -> {
                        items.addAll(page.getItems());
                        // hasMore comes from the latest page only; after the initial batch it is
                        // false until a search page arrives.
                        artistsSubject.onNext(
                                LoadingList.create(items, page.getHasMore())
                        );
                        trackedCountSubject.onNext(countTrackedArtists());
                    }, error -> {
                        Log2.logWarning(TAG, error);
                        // Clearing the subscription lets a later startLoading run again; the last
                        // list is republished as a copy with hasMore false.
                        subscription = null;
                        artistsSubject.onNext(LoadingList.create(new ArrayList<>(items), false));
                    });
        }
    }

    public void toggleTracked(ArtistStub changedArtist) {
        // tracked status 1 means the artist is tracked
        int newTrackedStatus;
        // Status 1 becomes 3 and the id leaves trackedIds; any other status, such as 3, becomes 1
        // and the id is added.
        if (changedArtist.getTrackedStatus() == 1) {
            newTrackedStatus = 3;
            trackedIds.remove(changedArtist.getId());
        } else {
            newTrackedStatus = 1;
            trackedIds.add(changedArtist.getId());
        }
        changedArtist.setTrackedStatus(newTrackedStatus);

        LoadingList<ArtistStub> currentPage = getCurrentPage();
        if (currentPage != null) {
            List<ArtistStub> updatedItems = new ArrayList<>();
            // Every entry with the same id gets the new status, and a new list is published so
            // observers receive a fresh value.
            for (ArtistStub artist : currentPage.getItems()) {
                if (artist.getId() == changedArtist.getId()) {
                    artist.setTrackedStatus(newTrackedStatus);
                }
                updatedItems.add(artist);
            }
            artistsSubject.onNext(currentPage.copyWithItems(updatedItems)
            );
            trackedCountSubject.onNext(countTrackedArtists());
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        RxSchedulers.dispose(subscription);
    }

    public final Single<LoadingList<ArtistStub>> fetchLocalArtists(int secondaryUser) {
        return repository.createSecondary(getContext(), secondaryUser)
                .map(artists -> {
                    // Records artists already tracked (status 1) from the local result; the batch
                    // is published as a single list with hasMore false.
                    for (ArtistStub artist : artists) {
                        if (artist.getTrackedStatus() == 1) {
                            trackedIds.add(artist.getId());
                        }
                    }
                    return LoadingList.create(artists, false);
                });
    }

    public final Observable<LoadingList<ArtistStub>> loadInitial(int primaryUser, int secondaryUser) {
        if (primaryUser > 0) {
            return fetchRemoteArtists(primaryUser).toObservable();
        } else if (secondaryUser > 0) {
            return fetchLocalArtists(secondaryUser).toObservable();
        } else {
            return Observable.empty();
        }
    }

    public final Single<LoadingList<ArtistStub>> fetchRemoteArtists(int primaryUser) {
        return repository.createPrimary(getContext(), primaryUser)
                .map(repos -> {
                    for (ArtistStub repo : repos) {
                        if (repo.getTrackedStatus() == 1) {
                            trackedIds.add(repo.getId());
                        }
                    }
                    return LoadingList.create(repos, false);
                });
    }

    public final LoadingList<ArtistStub> getCurrentPage() {
        return artistsSubject.getValue();
    }

    public final int countTrackedArtists() {
        return trackedIds.size();
    }

    public List getTrackedIds() {
        return new ArrayList<>(trackedIds);
    }

    public final LoadingList<ArtistStub> toLoadingList(SearchResponse response) {
        List<ArtistStub> artists = response != null ? response.getArtistStubs() : null;
        // A null response, a null list or an empty list yields LoadingList.empty() and leaves
        // nextQuery unchanged.
        if (artists == null || artists.isEmpty()) {
            return LoadingList.empty();
        } else {
            nextQuery = response.getNextQuery();

            for (ArtistStub artist : artists) {
                // Search results are all reset to status 3, even if an artist was tracked earlier;
                // hasMore is true only when a next query exists.
                artist.setTrackedStatus(3);
            }

            return LoadingList.create(artists, response.getNextQuery() != null, false);
        }
    }

    public Observable<Integer> getTrackedCountSubject() {
        return trackedCountSubject;
    }

    public Observable<LoadingList<ArtistStub>> getArtistsSubject() {
        return artistsSubject;
    }

    public void loadMore() {
        // Before the first non-empty page nextQuery is still null, and that null is what the pager
        // receives.
        pager.fetchSearch(nextQuery);
    }

}
