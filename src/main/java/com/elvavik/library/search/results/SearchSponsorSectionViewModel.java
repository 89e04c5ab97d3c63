package com.elvavik.library.search.results;

import android.content.Context;
import android.net.Uri;

import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.core.screen.search.model.TileSponsorData;
import com.elvavik.library.core.screen.search.model.TileSponsorDataKt;
import com.elvavik.library.core.screen.search.model.ViewMoreTile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.BooleanRelay;
import unnamed.CacheUtilsKt;
import unnamed.CollectionUtils2;
import unnamed.CurrentUser;
import unnamed.DefaultConstructorMarker;
import unnamed.DisposableViewModel;
import unnamed.IntParser;
import unnamed.Lazy;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;
import unnamed.Observables;
import unnamed.RxUtils;
import unnamed.SearchActions;
import unnamed.SearchFeed;
import unnamed.SearchResultsPresenter;
import unnamed.StringRes;
import unnamed.TimeConstants;
import unnamed.UnitSingleton;
import unnamed.UriBuilder;
import com.jakewharton.rxrelay3.BehaviorRelay;

/**
 * Backs one sponsor tile screen. It builds the sections, publishes them through sectionsSubject,
 * and relays tracker, RSVP and festival changes from the database.
 */
public final class SearchSponsorSectionViewModel extends DisposableViewModel {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = SearchSponsorSectionViewModel.class.getSimpleName();
    public static final int MAX_ITEMS = 8;
    public final Lazy sectionManagerLazy;
    public final SearchActions actions;
    public final BehaviorRelay sectionsSubject;
    public final BooleanRelay trackerRelay;
    public final BooleanRelay eventStubRelay;
    public final BooleanRelay festivalsRelay;

    public SearchSponsorSectionViewModel(
            final Context context, final TileSponsorData sponsorData, final SearchFeed.Factory searchFeedFactory,
            CurrentUser currentUser, final ElvavikDao dao, final AppPreferences prefs, SearchActions actions) {
        super();
        this.actions = actions;
        // Built on first getSectionManager call, and the presenter below forces that during
        // construction.
        this.sectionManagerLazy = CacheUtilsKt.createStore(() -> createSectionManager(sponsorData, searchFeedFactory));
        BooleanRelay booleanRelay = BooleanRelay.create();
        this.trackerRelay = booleanRelay;
        BooleanRelay booleanRelay2 = BooleanRelay.create();
        this.eventStubRelay = booleanRelay2;
        BooleanRelay booleanRelay3 = BooleanRelay.create();
        this.festivalsRelay = booleanRelay3;
        BehaviorRelay behaviorSubject = BehaviorRelay.create();
        this.sectionsSubject = behaviorSubject;
        // Header and footer go into the list only when the sponsor data asks for that. The
        // view-more tile is added only for the weekly view. Every section list the presenter
        // produces is pushed to sectionsSubject.
        new SearchResultsPresenter(context, getSectionManager(), true, Objects.requireNonNull(context.getString(StringRes.TBA)), 10, sponsorData.isHeaderAndFooterInList() ? sponsorData.getSponsorHeader() : null, sponsorData.isHeaderAndFooterInList() ? sponsorData.getSponsorFooter() : null, !TileSponsorDataKt.isWeeklyView(sponsorData) ? null : new ViewMoreTile(context.getString(StringRes.VIEW_MORE), null, null, null, null,
                UriBuilder.buildPath("concerts", "recommended"),
                null, null, 222, null), false, null, sections -> {
            sectionsSubject.accept(sections);
            return UnitSingleton.INSTANCE;
        }, 768, null);
        // A tracker change is reduced to the artist id in its last path segment. A segment "42"
        // gives 42, while a non-numeric one gives -1 and is dropped by the positive-id filter.
        Observable map = DatabaseHelper.get().watchUri(Tables.Trackers.CONTENT_URI).map(uri -> {
            // the last path segment carries the changed artist id; anything else maps to -1
            Object lastPathSegment = CollectionUtils2.last(((Uri) uri).getPathSegments());
            Integer intOrNull = IntParser.parseOrNull((String) lastPathSegment);
            return intOrNull != null ? intOrNull : -1;
        }).filter(artistId -> (Integer) artistId > 0).map(artistId -> {
            int id = prefs.getUserId();
            Tracker tracker = dao.getArtistTracker((Integer) artistId, id);
            // A missing stored tracker still produces an update, built from the current user id
            // and the artist id.
            return tracker != null ? tracker : new Tracker(id, ((Integer) artistId).intValue(), 0);
        });
        disposeOnCleared(RxUtils.subscribeBy$default(Observables.wrap(map),
                error -> logTrackerError((Throwable) error), null,
                tracker -> onTrackerUpdated(this, (Tracker) tracker), 2, null));
        // The same id extraction applies to event changes. Each positive event id emits a stub
        // carrying only that id and its RSVP status.
        Observable map2 = DatabaseHelper.get().watchUri(TimeConstants.EVENTS_URI).map(uri -> {
            // the last path segment carries the changed event id; anything else maps to -1
            Object lastPathSegment = CollectionUtils2.last(((Uri) uri).getPathSegments());
            Integer intOrNull = IntParser.parseOrNull((String) lastPathSegment);
            return intOrNull != null ? intOrNull : -1;
        }).filter(eventId -> (Integer) eventId > 0).map(eventId -> {
            // The status is read when the change arrives, not cached.
            int rsvp = dao.getRsvpStatus((Integer) eventId);
            return new EventStub(((Integer) eventId).intValue(), null, null, null, null, null, 0, 0, null, 0, 0, null, null, false, null, null, 0, null, rsvp, null, null, null, null, 0, 16515070, null);
        });
        disposeOnCleared(RxUtils.subscribeBy$default(Observables.wrap(map2),
                error -> logEventError((Throwable) error), null,
                stub -> {
                    booleanRelay2.accept(stub);
                    return UnitSingleton.INSTANCE;
                }, 2, null));
        Observable observableWatchUri = DatabaseHelper.get().watchUri(Tables.FestivalTracking.CONTENT_URI);
        // The changed URI is ignored, and every festival tracking change re-reads the current
        // user's whole followed list.
        Observable map3 = observableWatchUri.map(uri -> dao.getFestivalsFollower(currentUser.getUserId()));
        disposeOnCleared(RxUtils.subscribeBy$default(Observables.wrap(map3),
                error -> logFestivalsError((Throwable) error), null,
                list -> {
                    booleanRelay3.accept(list);
                    return UnitSingleton.INSTANCE;
                }, 2, null));
    }

    public static UnitSingleton logFestivalsError(Throwable t) {
        Log2.logError(TAG, t);
        return UnitSingleton.INSTANCE;
    }

    public static UnitSingleton logTrackerError(Throwable t) {
        Log2.logError(TAG, t);
        return UnitSingleton.INSTANCE;
    }

    /**
     * Creates one feed per section, indexed by its position in the sponsor list. An empty section
     * list yields no feeds.
     */
    public static SearchSections createSectionManager(TileSponsorData sponsorData, SearchFeed.Factory searchFeedFactory) {
        List<SearchSection> sections = sponsorData.getSections();
        ArrayList feeds = new ArrayList<>(sections.size());
        int index = 0;
        for (SearchSection section : sections) {
            feeds.add(searchFeedFactory.create(index, section));
            index++;
        }
        SearchSections searchSections = SearchSections.factory.create(sections, feeds, null, null);
        return searchSections;
    }

    public static UnitSingleton onTrackerUpdated(SearchSponsorSectionViewModel viewModel, Tracker tracker) {
        viewModel.trackerRelay.accept(tracker);
        return UnitSingleton.INSTANCE;
    }

    public static UnitSingleton logEventError(Throwable t) {
        Log2.logError(TAG, t);
        return UnitSingleton.INSTANCE;
    }

    private final SearchSections getSectionManager() {
        return (SearchSections) sectionManagerLazy.getValue();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The constructor already built the section manager, so this only closes it.
        getSectionManager().close();
    }

    public final Observable getEventStubObservable() {
        return eventStubRelay;
    }

    public final Observable getFestivalsObservable() {
        return festivalsRelay;
    }

    public final SearchActions getActions() {
        return actions;
    }

    public final Observable getSectionsObservable() {
        return sectionsSubject;
    }

    public final Observable getTrackerObservable() {
        return trackerRelay;
    }

    /**
     * Calls loadMore on the section manager, so asking may also start a load. Returns its result
     * unchanged.
     */
    public final boolean canLoadMore() {
        return getSectionManager().loadMore();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public interface Factory {
        SearchSponsorSectionViewModel create(TileSponsorData tileSponsorData);
    }
}
