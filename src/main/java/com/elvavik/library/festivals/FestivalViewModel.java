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
import unnamed.BooleanRelay;
import unnamed.CacheFetcher;
import unnamed.Checks;
import unnamed.CollectionUtils;
import unnamed.ConstructorMarker;
import unnamed.DisposableViewModel;
import unnamed.FestivalActions;
import unnamed.FestivalDetails;
import unnamed.FestivalRepository;
import unnamed.FollowManager;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.OptionalValue;
import unnamed.RxConsumer;
import unnamed.RxDisposable;
import unnamed.RxFunction;
import unnamed.RxFunction3;
import unnamed.RxObservable;
import unnamed.RxSchedulers;
import unnamed.RxUtils;
import unnamed.SearchResultsPresenter;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;
import unnamed.SerializableInt;
import unnamed.Strings;
import unnamed.UnitSingleton;
import unnamed.ValueRelay;

/**
 * Holds one festival's details, search sections and follow state, and exposes them as streams for
 * the screen.
 */
public final class FestivalViewModel extends DisposableViewModel {
    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return FestivalViewModel.TAG;
        }

        public Companion() {
        }
    }

    public interface Factory {
        FestivalViewModel create(int festivalId, FestivalStub festivalStub);
    }

    public static final FestivalViewModel.Companion Companion = new FestivalViewModel.Companion(null);
    public static final int $stable;
    public static final String TAG;

    static {
        $stable = 8;
        TAG = FestivalViewModel.class.getSimpleName();
    }

    public SearchSectionManager searchResults;
    public final int festivalId;
    public final FestivalStub festivalStub;
    public final Context context;
    public final FestivalActions repository;
    public final FestivalRepository festivalStore;
    public final AppPreferences preferences;
    public final SearchSectionLoader.SearchFeedFactory sectionBuilder;
    public final FestivalLineupCache.Factory carouselFactory;
    public final ValueRelay resultsSubject;
    public final BooleanRelay toggleSubject;
    public final ValueRelay festivalSubject;
    public final FollowManager followManager;
    public final FestivalStubCache apiFetcher;

    public FestivalViewModel(int festivalId, FestivalStub festivalStub, Context context, FestivalActions repository, FestivalRepository festivalStore, AppPreferences preferences, SearchSectionLoader.SearchFeedFactory sectionBuilder, FestivalLineupCache.Factory carouselFactory, FestivalStubCache.Factory stubCacheFactory, FollowManager.Factory followManagerFactory) {
        super();
        this.festivalId = festivalId;
        this.festivalStub = festivalStub;
        this.context = context;
        this.repository = repository;
        this.festivalStore = festivalStore;
        this.preferences = preferences;
        this.sectionBuilder = sectionBuilder;
        this.carouselFactory = carouselFactory;
        this.resultsSubject = ValueRelay.create();
        this.toggleSubject = BooleanRelay.create();
        ValueRelay festivalSubject;
        // A stub passed in seeds the subject, so subscribers get a value at once; without one,
        // nothing is emitted until the database stream delivers.
        if (festivalStub != null) {
            festivalSubject = ValueRelay.createDefault(new FestivalDetails(festivalStub, null, null, 6, null));
        } else {
            festivalSubject = ValueRelay.create();
        }
        this.festivalSubject = festivalSubject;
        this.followManager = followManagerFactory.create();
        this.apiFetcher = stubCacheFactory.create(festivalId);
        // Duplicates are dropped after logging, so the subject and anything rebuilt from it react
        // only to real changes.
        RxObservable festivalStream = this.createFestivalObservable().doOnNext(FestivalChangeLogger.INSTANCE).distinctUntilChanged();
        RxDisposable festivalDisposable = RxUtils.safe(festivalStream).subscribe(new RxConsumer() {
            public final void forwardToSubject(FestivalDetails it) {
                access$getFestivalSubject$p(FestivalViewModel.this).accept(it);
            }

            @Override
            public void accept(Object value) {
                this.forwardToSubject((FestivalDetails) value);
            }
        });
        this.disposeOnCleared(festivalDisposable);
        // With a stub, the search query comes from its tag right away and the constructor stops
        // here, so no second subscription is made.
        if (festivalStub != null) {
            this.showSearchResults(this.createRecommendedQuery(festivalStub.getTag()));
            return;
        }
        // Without a stub, every festival emission, including later updates, calls
        // showSearchResults again and replaces searchResults.
        RxDisposable detailsDisposable = RxUtils.safe(this.festivalSubject).subscribe(new RxConsumer() {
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
    public static UnitSingleton onResultsLoaded(FestivalViewModel viewModel, List items) {
        // Prefer the stub already in the subject and fall back to the store lookup by id; both may
        // give null.
        FestivalDetails details = (FestivalDetails) viewModel.festivalSubject.getValue();
        FestivalStub stub;
        if (details == null || (stub = details.getStub()) == null) {
            stub = viewModel.festivalStore.getStub(viewModel.festivalId);
        }
        // A missing stub, or isPremium that is false or null, counts as non-premium.
        if (stub != null ? !Checks.areEqual(stub.isPremium(), Boolean.TRUE) : true) {
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                if (((SectionItem) element).getSectionIndex() == 1) {
                    continue;
                }
                filtered.add(element);
            }
            // Example: section indices [0, 1, 1, 0] become [0, 0, FestivalItem(section 1)], with
            // the festival item appended at the end. If no stub is found, section 1 is only
            // dropped.
            if (stub != null) {
                items = ListUtils.plus(filtered, new SectionItem.FestivalItem(stub, 1, null));
            } else {
                items = filtered;
            }
        }
        // Premium festivals reach the subject with their items unchanged.
        viewModel.resultsSubject.accept(items);
        return UnitSingleton.INSTANCE;
    }

    public static final SearchQuery access$createRecommendedQuery(FestivalViewModel $this, String tag) {
        return $this.createRecommendedQuery(tag);
    }

    public static final ValueRelay access$getFestivalSubject$p(FestivalViewModel $this) {
        return $this.festivalSubject;
    }

    public static final int access$getFestivalId$p(FestivalViewModel $this) {
        return $this.festivalId;
    }

    public static final FestivalRepository access$getFestivalStore$p(FestivalViewModel $this) {
        return $this.festivalStore;
    }

    public static final FollowManager access$getFollowManager$p(FestivalViewModel $this) {
        return $this.followManager;
    }

    public static final AppPreferences access$getPreferences$p(FestivalViewModel $this) {
        return $this.preferences;
    }

    public static final void access$showSearchResults(FestivalViewModel $this, SearchQuery query) {
        $this.showSearchResults(query);
    }

    /**
     * Returns null when showSearchResults has not run yet, since there is no manager to refresh.
     */
    public final UnitSingleton refresh() {
        SearchSectionManager manager = this.searchResults;
        if (manager != null) {
            manager.refresh();
            return UnitSingleton.INSTANCE;
        }
        return null;
    }

    /**
     * Fetches only when no stub was passed in and the store has none for this id.
     */
    public final void fetchUpdate() {
        if (this.festivalStub == null && FestivalRepository.findStub$default(this.festivalStore, this.festivalId, 0, 2, null) == null) {
            Log2.logWarning(TAG, "updateFestival ApiCall.UPDATE");
            this.apiFetcher.fetch(ApiCall.UPDATE);
        }
    }

    /**
     * The parent id comes from the stub, so with no stub in the subject or the store the request
     * is ignored.
     */
    public final void updateFollowing(boolean following) {
        FestivalDetails details = (FestivalDetails) this.festivalSubject.getValue();
        FestivalStub stub;
        if (details == null || (stub = details.getStub()) == null) {
            stub = this.festivalStore.getStub(this.festivalId);
        }
        if (stub != null) {
            this.followManager.setFollowing(this.context, this.festivalId, stub.getFestivalParentId(), following);
        }
    }

    @Override
    public void onCleared() {
        // Disposables registered with disposeOnCleared are left to the superclass; the manager and
        // follow manager are closed here.
        super.onCleared();
        SearchSectionManager manager = this.searchResults;
        if (manager != null) {
            manager.close();
        }
        this.followManager.close();
    }

    /**
     * Combines the festival row, the follower row and the follow state, and re-emits when any of
     * them changes.
     */
    public final RxObservable createFestivalObservable() {
        SerializableInt parentId = new SerializableInt();
        DatabaseHelper helper = DatabaseHelper.get();
        Uri stubsUri = Tables.FestivalStubs.CONTENT_URI;
        // Starting with the URI runs the lookup once on subscribe instead of waiting for the first
        // table change.
        RxObservable festivalChanges = helper.watchUri(stubsUri).startWithItem(stubsUri)
                .map(new RxFunction() {
                    public final OptionalValue toFestivalOptional(Uri it) {
                        return OptionalValue.of(FestivalRepository.findStub$default(access$getFestivalStore$p(FestivalViewModel.this), access$getFestivalId$p(FestivalViewModel.this), 0, 2, null));
                    }

                    @Override
                    public Object apply(Object value) {
                        return this.toFestivalOptional((Uri) value);
                    }
                })
                .compose(RxSchedulers.defaultTransformer()).doOnNext(new ParentIdCapture(parentId));
        String tag = FestivalViewModel.TAG;
        RxObservable festivalStream = RxUtils.shared(RxUtils.tagged(festivalChanges, tag, "FestivalChangeNotification"));
        RxObservable followerChanges = DatabaseHelper.get().watchUri(Tables.FestivalTracking.CONTENT_URI).map(new RxFunction() {
            public final OptionalValue toFollowerOptional(Uri it) {
                return OptionalValue.of(access$getFestivalStore$p(FestivalViewModel.this).followerFor(parentId.value, access$getPreferences$p(FestivalViewModel.this).getUserId()));
            }

            @Override
            public Object apply(Object value) {
                return this.toFollowerOptional((Uri) value);
            }
        }).startWithItem(OptionalValue.empty());
        RxObservable followerStream = RxUtils.shared(RxUtils.tagged(followerChanges, tag, "FestivalFollowChangeNotification"));
        // Starts with FALSE so combineLatest does not wait for the first follow-state emission.
        RxObservable following = this.followManager.observeFollowing().startWithItem(Boolean.FALSE);
        return RxObservable.combineLatest(festivalStream, followerStream, RxUtils.safe(following), new RxFunction3() {
            // The follower held by followManager wins over the one read from the database. If
            // neither exists, the details pass through unchanged.
            public final FestivalDetails combine(FestivalDetails details, OptionalValue optionalFollower, Object isFollowing) {
                FestivalFollower follower = access$getFollowManager$p(FestivalViewModel.this).getFollower();
                FestivalFollower currentFollower = follower == null ? (FestivalFollower) optionalFollower.value : follower;
                if (currentFollower != null) {
                    FestivalDetails updated = FestivalDetails.copy$default(details, null, currentFollower, null, 5, null);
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
     * Recommended items for the tag in any region, with a period that starts at the current time.
     */
    public final SearchQuery createRecommendedQuery(String tag) {
        Log2.logWarning(TAG, "createRecommendedQuery", tag);
        return SearchQuery.Companion.newBuilder().tag(tag).filter("recommended")
                .locationRegionType(SearchQuery.LocationType.ANY)
                .period(new SearchQuery.Period(AppUtils.formatIsoDateTime(System.currentTimeMillis()), null, null, 6, null))
                .addEntity(new SearchQuery.Entity("event", "start date", 50, 0, null, 24, null)).build();
    }

    public final FestivalActions getRepository() {
        return this.repository;
    }

    public final RxObservable getToggleSubject() {
        return this.toggleSubject;
    }

    public final RxObservable getResultsSubject() {
        return this.resultsSubject;
    }

    /**
     * Builds two sections: a horizontal featured row fed by sectionBuilder, and an event grid for
     * "festivals/<id>" split by day or TBA and fed by the lineup cache.
     */
    public final void showSearchResults(SearchQuery featuredQuery) {
        SearchSection featured = new SearchSection(featuredQuery, null, Integer.valueOf(1), this.context.getString(Strings.featured), this.context.getString(Strings.explore_preface_1), null, SearchSection.Display.HORIZONTAL, null, null, null, null, null, null, null, null, null, 65442, null);
        SearchSectionLoader featuredFeed = this.sectionBuilder.create(0, featured);
        String path = "festivals/" + this.festivalId;
        SearchQuery eventsQuery = SearchQuery.Companion.newBuilder().addEntity(new SearchQuery.Entity("event", null, 4, 0, null, 26, null)).build();
        String eventsTitle = this.context.getString(Strings.event_list);
        SearchSection.SubsectionSplit split = SearchSection.SubsectionSplit.DAY_OR_TBA;
        SearchSection.Display display = SearchSection.Display.GRID;
        SearchSection eventSection = new SearchSection(eventsQuery, null, null, eventsTitle, null, path, display, split, null, Boolean.TRUE, null, null, null, null, null, null, 64790, null);
        FestivalLineupCache lineupCache = this.carouselFactory.create(this.festivalId, 1, display);
        SearchSectionManager.Companion managerFactory = SearchSectionManager.Companion;
        List sections = CollectionUtils.listOf(new SearchSection[]{featured, eventSection});
        List fetchers = CollectionUtils.listOf(new CacheFetcher[]{featuredFeed, lineupCache});
        // The sections, fetchers and ApiCall lists are in the same order and have the same length,
        // one entry per section.
        SearchSectionManager manager = managerFactory.create(sections, fetchers, CollectionUtils.listOf(new ApiCall[]{ApiCall.UPDATE, ApiCall.UPDATE}), null);
        // Replaces any earlier manager, so refresh, hasResults and onCleared act only on the
        // latest one.
        this.searchResults = manager;
        // Loading flags from the manager are passed on to toggleSubject.
        RxDisposable loadingDisposable = manager.observeLoading().subscribe(new BooleanForwarder(this.toggleSubject));
        this.disposeOnCleared(loadingDisposable);
        // The presenter is not kept here; its results come back through onResultsLoaded into
        // resultsSubject.
        new SearchResultsPresenter(this.context, manager, true, Objects.requireNonNull(this.context.getString(Strings.festivals)), 10, null, null, null, false, null, items -> onResultsLoaded(this, (List) items), 992, null);
    }

    /**
     * Returns what loadMore reports, or false before any manager exists.
     */
    public final boolean hasResults() {
        SearchSectionManager manager = this.searchResults;
        return manager != null ? manager.loadMore() : false;
    }

    public final RxObservable getFestivalStream() {
        return this.festivalSubject;
    }
}
