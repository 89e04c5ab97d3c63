/*
 * Holds the state for a sponsor section of search results. The constructor builds a section
 * manager with one feed per sponsor section. It also wires a SearchResultsPresenter that pushes
 * section item lists into sectionsSubject. Three database URI watchers carry tracker, RSVP and
 * festival-follow changes to the UI through separate relays, and every subscription is registered
 * with disposeOnCleared. sectionsSubject replays its latest list to new subscribers, while the
 * publish relays deliver only changes made after subscription.
 */
package com.elvavik.library.search.results;

import android.content.Context;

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

import unnamed.CacheUtilsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import unnamed.CurrentUser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DisposableViewModel;
import kotlin.Lazy;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;
import unnamed.Observables;
import io.reactivex.rxjava3.kotlin.SubscribersKt;
import unnamed.SearchActions;
import unnamed.SearchSectionLoader;
import unnamed.SearchResultsPresenter;
import com.elvavik.R;
import unnamed.TimeConstants;
import kotlin.Unit;
import unnamed.UriBuilder;
import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;

public final class SearchSponsorSectionViewModel extends DisposableViewModel {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = SearchSponsorSectionViewModel.class.getSimpleName();
    public static final int MAX_ITEMS = 8;
    /**
     * Built by createSectionManager. The constructor reads it at once through getSectionManager(),
     * so it is created during construction.
     */
    public final Lazy sectionManagerLazy;
    public final SearchActions actions;
    public final BehaviorRelay sectionsSubject;
    public final PublishRelay trackerRelay;
    public final PublishRelay eventStubRelay;
    public final PublishRelay festivalsRelay;

    public SearchSponsorSectionViewModel(
            final Context context, final TileSponsorData sponsorData, final SearchSectionLoader.SearchFeedFactory searchFeedFactory,
            CurrentUser currentUser, final ElvavikDao dao, final AppPreferences prefs, SearchActions actions) {
        super();
        this.actions = actions;
        this.sectionManagerLazy = CacheUtilsKt.lazy(() -> createSectionManager(sponsorData, searchFeedFactory));
        this.trackerRelay = PublishRelay.create();
        this.eventStubRelay = PublishRelay.create();
        this.festivalsRelay = PublishRelay.create();
        this.sectionsSubject = BehaviorRelay.create();
        // The presenter gets the sponsor header and footer only when the sponsor data places them
        // in the list. A View more tile for the recommended concerts path is added only for weekly
        // views. Each finished section list is pushed into sectionsSubject.
        new SearchResultsPresenter(context, getSectionManager(), true, Objects.requireNonNull(context.getString(R.string.TBA)), 10, sponsorData.isHeaderAndFooterInList() ? sponsorData.getSponsorHeader() : null, sponsorData.isHeaderAndFooterInList() ? sponsorData.getSponsorFooter() : null, !TileSponsorDataKt.isWeeklyView(sponsorData) ? null : new ViewMoreTile(context.getString(R.string.VIEW_MORE), null, null, null, null,
                UriBuilder.buildPath("concerts", "recommended"),
                null, null), false, SearchResultsPresenter.getPreviewItems(), sections -> {
            sectionsSubject.accept(sections);
            return kotlin.Unit.INSTANCE;
        });
        // A URI with no path segments makes last() throw, which ends this stream through the error
        // logger. A numeric last segment of 0 is also dropped by the filter below.
        Observable trackerUpdates = DatabaseHelper.get().watchUri(Tables.Trackers.CONTENT_URI).map(uri -> {
            // the last path segment carries the changed artist id; anything else maps to -1
            Object lastPathSegment = CollectionsKt.last(uri.getPathSegments());
            Integer intOrNull = StringsKt.toIntOrNull((String) lastPathSegment);
            return intOrNull != null ? intOrNull : -1;
        }).filter(artistId -> artistId > 0).map(artistId -> {
            // Uses the user id from prefs. When no tracker is stored, a new Tracker with 0 as its
            // third argument is emitted, so a removed tracker still produces an update.
            int id = prefs.getUserId();
            Tracker tracker = dao.getArtistTracker(artistId, id);
            return tracker != null ? tracker : new Tracker(id, artistId.intValue(), 0);
        });
        // An error is logged and ends the subscription, after which no later tracker changes are
        // delivered.
        disposeOnCleared(SubscribersKt.subscribeBy(Observables.applySchedulers(trackerUpdates),
                error -> { logTrackerError(error); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE,
                tracker -> { onTrackerUpdated(this, (Tracker) tracker); return kotlin.Unit.INSTANCE; }));
        Observable eventUpdates = DatabaseHelper.get().watchUri(Tables.Events.CONTENT_URI).map(uri -> {
            // the last path segment carries the changed event id; anything else maps to -1
            Object lastPathSegment = CollectionsKt.last(uri.getPathSegments());
            Integer intOrNull = StringsKt.toIntOrNull((String) lastPathSegment);
            return intOrNull != null ? intOrNull : -1;
        }).filter(eventId -> eventId > 0).map(eventId -> {
            // Only the event id and RSVP status are filled in. Every other stub field is null,
            // zero or false.
            int rsvp = dao.getRsvpStatus(eventId);
            return new EventStub(eventId.intValue(), null, null, null, null, null, null, 0, 0, 0, 0, null, 0, false, null, false, 0, rsvp, null, null, null);
        });
        disposeOnCleared(SubscribersKt.subscribeBy(Observables.applySchedulers(eventUpdates),
                error -> { logEventError(error); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE,
                stub -> {
                    this.eventStubRelay.accept(stub);
                    return kotlin.Unit.INSTANCE;
                }));
        // Any change under the festival tracking URI reloads the full followed-festival list for
        // currentUser, whatever the URI's last segment is.
        Observable festivalUpdates = DatabaseHelper.get().watchUri(Tables.FestivalTracking.CONTENT_URI).map(uri -> dao.getFestivalsFollower(currentUser.getUserId()));
        disposeOnCleared(SubscribersKt.subscribeBy(Observables.applySchedulers(festivalUpdates),
                error -> { logFestivalsError(error); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE,
                list -> {
                    this.festivalsRelay.accept(list);
                    return kotlin.Unit.INSTANCE;
                }));
    }

    public static Unit logFestivalsError(Throwable t) {
        Log2.logError(TAG, t);
        return Unit.INSTANCE;
    }

    public static Unit logTrackerError(Throwable t) {
        Log2.logError(TAG, t);
        return Unit.INSTANCE;
    }

    /**
     * Creates one feed per section in list order and gives each its position, so three sections
     * produce feeds with indices 0, 1 and 2. An empty section list gives an empty feed list.
     */
    public static SearchSectionManager createSectionManager(TileSponsorData sponsorData, SearchSectionLoader.SearchFeedFactory searchFeedFactory) {
        List<SearchSection> sections = sponsorData.getSections();
        ArrayList feeds = new ArrayList<>(sections.size());
        int index = 0;
        for (SearchSection section : sections) {
            feeds.add(searchFeedFactory.create(index, section));
            index++;
        }
        return SearchSectionManager.factory.create(sections, feeds, null, null);
    }

    /**
     * Static forwarder used by the tracker subscription to push each tracker into trackerRelay.
     */
    public static Unit onTrackerUpdated(SearchSponsorSectionViewModel viewModel, Tracker tracker) {
        viewModel.trackerRelay.accept(tracker);
        return Unit.INSTANCE;
    }

    public static Unit logEventError(Throwable t) {
        Log2.logError(TAG, t);
        return Unit.INSTANCE;
    }

    private final SearchSectionManager getSectionManager() {
        return (SearchSectionManager) sectionManagerLazy.getValue();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        getSectionManager().close();
    }

    public final Observable<EventStub> getEventStubObservable() {
        return eventStubRelay;
    }

    public final Observable<List<com.elvavik.library.core.model.FestivalStub>> getFestivalsObservable() {
        return festivalsRelay;
    }

    public final SearchActions getActions() {
        return actions;
    }

    public final Observable<List<unnamed.SectionItem>> getSectionsObservable() {
        return sectionsSubject;
    }

    public final Observable<Tracker> getTrackerObservable() {
        return trackerRelay;
    }

    /**
     * Delegates to the section manager's loadMore() and passes its result through.
     */
    public final boolean canLoadMore() {
        return getSectionManager().loadMore();
    }

    /**
     * Holds no state; the marker constructor only forwards to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Takes only the sponsor data, so an implementation must supply the other constructor
     * arguments itself.
     */
    public interface Factory {
        SearchSponsorSectionViewModel create(TileSponsorData tileSponsorData);
    }
}
