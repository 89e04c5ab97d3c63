/*
 * Backs a festival screen by merging three reactive sources into one FestivalDetails stream and
 * building a two-section search result set for that festival. createFestivalObservable combines
 * database-watched festival rows, follower rows and the follow manager's state; the constructor
 * forwards the result into festivalSubject, which also gets a first value when a stub is passed
 * in. showSearchResults replaces the current SearchSectionManager, wires its loading flag into
 * toggleSubject, and routes each loaded item list through onResultsLoaded into resultsSubject.
 * onCleared closes the manager and the follow manager.
 */
package com.elvavik.library.festivals;

import android.content.Context;
import android.net.Uri;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.search.results.SearchSectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.AppUtils;
import unnamed.CacheFetcher2;
import unnamed.DisposableViewModel;
import unnamed.FestivalActions;
import unnamed.FestivalDetails;
import unnamed.FestivalRepository;
import unnamed.FollowManager;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.Observables;
import unnamed.OptionalValue;
import unnamed.RxSchedulers;
import unnamed.RxUtils;
import unnamed.SearchResultsPresenter;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;
import unnamed.SerializableInt;
import unnamed.Strings;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function3;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FestivalViewModel extends DisposableViewModel {
    /**
     * Holds the log tag shared by this class and FestivalChangeLogger.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return FestivalViewModel.TAG;
        }

        public Companion() {
        }
    }

    /**
     * Creates a view model for a festival id; the stub may be null, in which case search results
     * wait until the festival is read from the database.
     */
    public interface Factory {
        FestivalViewModel create(int festivalId, FestivalStub festivalStub);
    }

    public static final FestivalViewModel.Companion Companion = new FestivalViewModel.Companion(null);
    public static final int $stable;
    /**
     * Set to the class's simple name in the static initializer.
     */
    public static final String TAG;

    static {
        $stable = 8;
        TAG = FestivalViewModel.class.getSimpleName();
    }

    /**
     * Replaced on each showSearchResults call and null until the first one, which is why refresh,
     * hasResults and onCleared check it.
     */
    public SearchSectionManager searchResults;
    public final int festivalId;
    public final FestivalStub festivalStub;
    public final Context context;
    public final FestivalActions festivalActions;
    public final FestivalRepository festivalStore;
    public final AppPreferences preferences;
    public final SearchSectionLoader.SearchFeedFactory sectionBuilder;
    public final FestivalLineupCache.Factory carouselFactory;
    /**
     * Receives each item list after onResultsLoaded filters it; handed out only as an Observable.
     */
    public final BehaviorRelay resultsSubject;
    /**
     * Mirrors the current manager's loading flag through BooleanForwarder.
     */
    public final BehaviorRelay<Boolean> toggleSubject;
    /**
     * Latest merged festival details; onResultsLoaded and updateFollowing read its current value
     * to find the stub without subscribing.
     */
    public final BehaviorRelay festivalSubject;
    public final FollowManager followManager;
    /**
     * Created for this festival id and used only by fetchUpdate.
     */
    public final FestivalStubCache apiFetcher;

    public FestivalViewModel(int festivalId, FestivalStub festivalStub, Context context, FestivalActions festivalActions, FestivalRepository festivalStore, AppPreferences preferences, SearchSectionLoader.SearchFeedFactory sectionBuilder, FestivalLineupCache.Factory carouselFactory, FestivalStubCache.Factory stubCacheFactory, FollowManager.Factory followManagerFactory) {
        super();
        this.festivalId = festivalId;
        this.festivalStub = festivalStub;
        this.context = context;
        this.festivalActions = festivalActions;
        this.festivalStore = festivalStore;
        this.preferences = preferences;
        this.sectionBuilder = sectionBuilder;
        this.carouselFactory = carouselFactory;
        this.resultsSubject = BehaviorRelay.create();
        this.toggleSubject = BehaviorRelay.create();
        // With a stub, the relay starts with details that carry no follower or tickets, so
        // subscribers get a value before the database emits.
        BehaviorRelay festivalSubject;
        if (festivalStub != null) {
            festivalSubject = BehaviorRelay.createDefault(new FestivalDetails(festivalStub, null, null));
        } else {
            festivalSubject = BehaviorRelay.create();
        }
        this.festivalSubject = festivalSubject;
        this.followManager = followManagerFactory.create();
        this.apiFetcher = stubCacheFactory.create(festivalId);
        // Each combined value is logged, then values equal to the previous one are dropped before
        // they reach festivalSubject.
        Observable festivalStream = this.createFestivalObservable().doOnNext(FestivalChangeLogger.INSTANCE).distinctUntilChanged();
        Disposable festivalDisposable = RxUtils.safe(festivalStream).subscribe(new Consumer() {
            public final void forwardToSubject(FestivalDetails it) {
                access$getFestivalSubject$p(FestivalViewModel.this).accept(it);
            }

            @Override
            public void accept(Object value) {
                this.forwardToSubject((FestivalDetails) value);
            }
        });
        // Ties the subscription to the view model's lifetime.
        this.disposeOnCleared(festivalDisposable);
        // A passed-in stub already has the tag, so results are built at once and the details
        // subscription below is skipped.
        if (festivalStub != null) {
            this.showSearchResults(this.createRecommendedQuery(festivalStub.getTag()));
            return;
        }
        // Without a stub, results wait for festival details; every emission of festivalSubject
        // rebuilds them with that festival's tag, and showSearchResults closes the manager it
        // replaces.
        Disposable detailsDisposable = RxUtils.safe(this.festivalSubject).subscribe(new Consumer() {
            public final void onFestivalLoaded(FestivalDetails it) {
                Log2.logWarning(FestivalViewModel.Companion.getTag(), "fetched festival details");
                FestivalViewModel viewModel = FestivalViewModel.this;
                String tag = it.getStub().getTag();
                access$showSearchResults(viewModel, access$createRecommendedQuery(viewModel, tag));
            }

            @Override
            public void accept(Object value) {
                this.onFestivalLoaded((FestivalDetails) value);
            }
        });
        this.disposeOnCleared(detailsDisposable);
    }

    // Non-premium festivals drop the items of section 1 and get a festival item appended instead.
    public static Unit onResultsLoaded(FestivalViewModel viewModel, List items) {
        // Prefers the stub from the latest details and falls back to a repository lookup by id.
        FestivalDetails details = (FestivalDetails) viewModel.festivalSubject.getValue();
        FestivalStub stub;
        if (details == null || (stub = details.getStub()) == null) {
            stub = viewModel.festivalStore.getFestivalStub(viewModel.festivalId);
        }
        // A missing stub counts as not premium, and so does a null isPremium value.
        if (stub != null ? !Intrinsics.areEqual(stub.isPremium(), Boolean.TRUE) : true) {
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                // Drops every item of section 1; for example, section indexes [0, 1, 1, 0] leave
                // only the two section-0 items.
                if (((SectionItem) element).getSectionIndex() == 1) {
                    continue;
                }
                filtered.add(element);
            }
            // When the stub is known it is appended as a FestivalItem built with index 1 in place
            // of the dropped items; with no stub the list is just the filtered one.
            if (stub != null) {
                items = CollectionsKt.plus(filtered, new SectionItem.FestivalItem(1, stub, null, 1f, null, null));
            } else {
                items = filtered;
            }
        }
        // Premium festivals reach this line with their list untouched.
        viewModel.resultsSubject.accept(items);
        return Unit.INSTANCE;
    }

    /**
     * Static bridges that the anonymous callbacks in this class call to reach its members.
     */
    public static final SearchQuery access$createRecommendedQuery(FestivalViewModel viewModel, String tag) {
        return viewModel.createRecommendedQuery(tag);
    }

    public static final BehaviorRelay access$getFestivalSubject$p(FestivalViewModel viewModel) {
        return viewModel.festivalSubject;
    }

    public static final int access$getFestivalId$p(FestivalViewModel viewModel) {
        return viewModel.festivalId;
    }

    public static final FestivalRepository access$getFestivalStore$p(FestivalViewModel viewModel) {
        return viewModel.festivalStore;
    }

    public static final FollowManager access$getFollowManager$p(FestivalViewModel viewModel) {
        return viewModel.followManager;
    }

    public static final AppPreferences access$getPreferences$p(FestivalViewModel viewModel) {
        return viewModel.preferences;
    }

    public static final void access$showSearchResults(FestivalViewModel viewModel, SearchQuery query) {
        viewModel.showSearchResults(query);
    }

    /**
     * Returns null instead of Unit when no manager exists yet, so callers can tell that the
     * refresh was skipped.
     */
    public final Unit refresh() {
        SearchSectionManager manager = this.searchResults;
        if (manager != null) {
            manager.refresh();
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * Asks the fetcher for an update only when no stub was passed and the repository has no
     * details for the id; otherwise data is already at hand.
     */
    public final void fetchUpdate() {
        if (this.festivalStub == null && FestivalRepository.getFestivalDetails$default(this.festivalStore, this.festivalId, 0, 2, null) == null) {
            Log2.logWarning(TAG, "updateFestival ApiCall.UPDATE");
            this.apiFetcher.fetch(ApiCall.UPDATE);
        }
    }

    /**
     * Uses the same stub lookup as onResultsLoaded and does nothing if neither source knows the
     * festival, because setFollowing needs the parent id.
     */
    public final void updateFollowing(boolean following) {
        FestivalDetails details = (FestivalDetails) this.festivalSubject.getValue();
        FestivalStub stub;
        if (details == null || (stub = details.getStub()) == null) {
            stub = this.festivalStore.getFestivalStub(this.festivalId);
        }
        if (stub != null) {
            this.followManager.setFollowing(this.context, this.festivalId, stub.getFestivalParentId(), following);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Closes the search manager only if one was built; the follow manager exists from
        // construction.
        SearchSectionManager manager = this.searchResults;
        if (manager != null) {
            manager.close();
        }
        this.followManager.close();
    }

    public final Observable createFestivalObservable() {
        // A mutable holder that ParentIdCapture fills as festivals pass; the follower lookup below
        // reads whatever parent id it holds at that moment.
        SerializableInt parentId = new SerializableInt();
        DatabaseHelper helper = DatabaseHelper.get();
        Uri stubsUri = Tables.FestivalStubs.CONTENT_URI;
        // startWithItem triggers one read before any change notification, so a festival that is
        // already stored emits without waiting for a write to the table.
        Observable festivalChanges = helper.watchUri(stubsUri).startWithItem(stubsUri)
                .map(new Function() {
                    public final OptionalValue toFestivalOptional(Uri it) {
                        return OptionalValue.of(FestivalRepository.getFestivalDetails$default(access$getFestivalStore$p(FestivalViewModel.this), access$getFestivalId$p(FestivalViewModel.this), 0, 2, null));
                    }

                    @Override
                    public Object apply(Object value) {
                        return this.toFestivalOptional((Uri) value);
                    }
                })
                // Only a stored festival goes on.
                .filter(optional -> ((OptionalValue) optional).getValue() != null).map(optional -> ((OptionalValue) optional).getValue())
                .compose(RxSchedulers.defaultTransformer()).doOnNext(new ParentIdCapture(parentId));
        String tag = FestivalViewModel.TAG;
        Observable festivalStream = RxUtils.shared(Observables.logEvents(festivalChanges, tag, "FestivalChangeNotification"));
        // Each change to the tracking table rereads the follower for the captured parent id and
        // the current user id.
        Observable followerChanges = DatabaseHelper.get().watchUri(Tables.FestivalTracking.CONTENT_URI).map(new Function() {
            public final OptionalValue toFollowerOptional(Uri it) {
                return OptionalValue.of(access$getFestivalStore$p(FestivalViewModel.this).getFollower(parentId.value, access$getPreferences$p(FestivalViewModel.this).getUserId()));
            }

            @Override
            public Object apply(Object value) {
                return this.toFollowerOptional((Uri) value);
            }
        }).startWithItem(OptionalValue.empty());
        // The empty start value set above lets combineLatest emit before the tracking table ever
        // changes.
        Observable followerStream = RxUtils.shared(Observables.logEvents(followerChanges, tag, "FestivalFollowChangeNotification"));
        // Starts with false for the same reason; combine never reads the flag, so it only serves
        // to recompute the details when the follow state changes.
        Observable following = this.followManager.observeFollowing().startWithItem(Boolean.FALSE);
        return Observable.combineLatest(festivalStream, followerStream, RxUtils.safe(following), new Function3() {
            public final FestivalDetails combine(FestivalDetails details, OptionalValue optionalFollower, Object isFollowing) {
                // The follow manager's in-memory follower takes precedence over the database row;
                // when both are null, the festival details pass through unchanged.
                FestivalFollower follower = access$getFollowManager$p(FestivalViewModel.this).getFollower();
                FestivalFollower currentFollower = follower == null ? (FestivalFollower) optionalFollower.getValue() : follower;
                if (currentFollower != null) {
                    FestivalDetails updated = details.copy(details.getStub(), currentFollower, details.getTickets());
                    if (updated != null) {
                        return updated;
                    }
                }
                return details;
            }

            @Override
            public Object apply(Object first, Object second, Object third) {
                return this.combine((FestivalDetails) first, (OptionalValue) second, third);
            }
        });
    }

    /**
     * Builds a query for recommended items with the festival's tag, any region, and a period
     * starting now, given as an ISO date-time string.
     */
    public final SearchQuery createRecommendedQuery(String tag) {
        Log2.logWarning(TAG, "createRecommendedQuery", tag);
        return SearchQuery.Companion.newBuilder().tag(tag).filter("recommended")
                .locationRegionType(SearchQuery.LocationType.ANY)
                .period(new SearchQuery.Period(AppUtils.formatIsoDateTime(System.currentTimeMillis())))
                .addEntity(new SearchQuery.Entity("event", "start date", 50)).build();
    }

    public final FestivalActions getFestivalActions() {
        return this.festivalActions;
    }

    public final Observable<Boolean> getToggleSubject() {
        return this.toggleSubject;
    }

    public final Observable getResultsSubject() {
        return this.resultsSubject;
    }

    /**
     * The two sections, their fetchers and the ApiCall list are matched by position: the featured
     * loader feeds the horizontal featured section, and the lineup cache feeds the grid of events
     * under the path festivals/<id>, split by day or TBA, so festival 42 gives festivals/42.
     */
    public final void showSearchResults(SearchQuery featuredQuery) {
        SearchSection featured = new SearchSection(featuredQuery, null, Integer.valueOf(1), this.context.getString(Strings.featured), this.context.getString(Strings.explore_preface_1), null, SearchSection.Display.HORIZONTAL, null, null, null, null, null, null, null, null, null);
        SearchSectionLoader featuredFeed = this.sectionBuilder.create(0, featured);
        String path = "festivals/" + this.festivalId;
        SearchQuery eventsQuery = SearchQuery.Companion.newBuilder().addEntity(new SearchQuery.Entity("event", null, 4)).build();
        String eventsTitle = this.context.getString(Strings.event_list);
        SearchSection.SubsectionSplit split = SearchSection.SubsectionSplit.DAY_OR_TBA;
        SearchSection.Display display = SearchSection.Display.GRID;
        SearchSection eventSection = new SearchSection(eventsQuery, null, null, eventsTitle, null, path, display, split, null, Boolean.TRUE, null, null, null, null, null, null);
        FestivalLineupCache lineupCache = this.carouselFactory.create(this.festivalId, 1, display);
        SearchSectionManager.Factory managerFactory = SearchSectionManager.factory;
        List sections = CollectionsKt.listOf(new SearchSection[]{featured, eventSection});
        List fetchers = CollectionsKt.listOf(new CacheFetcher2[]{featuredFeed, lineupCache});
        SearchSectionManager manager = managerFactory.create(sections, fetchers, CollectionsKt.listOf(new ApiCall[]{ApiCall.UPDATE, ApiCall.UPDATE}), null);
        // Closing the old manager before the swap leaves only one manager active when results are
        // rebuilt.
        SearchSectionManager previous = this.searchResults;
        if (previous != null) {
            previous.close();
        }
        this.searchResults = manager;
        // Loading flags from the new manager go to toggleSubject, and the subscription lasts until
        // the view model is cleared.
        this.disposeOnCleared(manager.observeLoading().subscribe(new BooleanForwarder(this.toggleSubject)));
        // The presenter's callback passes every loaded item list through onResultsLoaded, which
        // publishes it on resultsSubject.
        new SearchResultsPresenter(this.context, manager, true, Objects.requireNonNull(this.context.getString(Strings.festivals)), 10, null, null, null, false, SearchResultsPresenter.getPreviewItems(), items -> {
            onResultsLoaded(this, (List) items);
            return Unit.INSTANCE;
        });
    }

    /**
     * Asks the current manager to load more and returns its answer; returns false when no manager
     * exists yet.
     */
    public final boolean hasResults() {
        SearchSectionManager manager = this.searchResults;
        return manager != null ? manager.loadMore() : false;
    }

    /**
     * Exposes festivalSubject, so new subscribers get the latest details at once.
     */
    public final Observable getFestivalStream() {
        return this.festivalSubject;
    }
}
