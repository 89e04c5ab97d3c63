/*
 * Holds the discover home screen state. Sections come from the list given to the factory, or from
 * the repository's successful results when that list is null, and feed a lazily built results
 * manager; a presenter pushes its lists into listSubject. Three database uri watches turn tracker,
 * event and festival table changes into a Tracker, an EventStub or a follower list, and each is
 * republished through its own relay. The constructor starts an UPDATE fetch and registers every
 * watch with disposeOnCleared; onCleared closes the results manager and shuts the repository down.
 */
package com.elvavik.library.search.discover;

import android.content.Context;

import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.search.results.SearchSectionManager;

import java.util.List;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.Tracker;
import unnamed.SectionItem;
import java.util.Objects;

import com.elvavik.R;
import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;
import unnamed.CacheUtilsKt;
import unnamed.CurrentUser;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DisposableViewModel;
import unnamed.DiscoverSectionsRepository;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.kotlin.SubscribersKt;
import unnamed.SearchActions;
import unnamed.DiscoverActions;
import unnamed.SearchResultsPresenter;
import unnamed.SearchSectionLoader;
import kotlin.Unit;

public final class DiscoverHomeViewModel extends DisposableViewModel {
  public static final int SECTION_COUNT = 8;

  public final DiscoverSectionsRepository dataFetcher;

  public final DiscoverActions discoverActions;

  public final SearchActions searchActions;

  /**
   * Replays the latest section list to each new subscriber, so a view that subscribes after the
   * presenter has emitted still gets the current list.
   */
  public final BehaviorRelay<List<SectionItem>> listSubject;

  /**
   * Publish relays keep nothing, so a subscriber sees only changes made after it subscribed.
   */
  public final PublishRelay<Tracker> trackerSubject;

  public final PublishRelay<EventStub> eventStubSubject;

  public final PublishRelay<List<FestivalFollower>> festivalListSubject;

  public final Lazy resultsLazy;

  public static final String TAG = DiscoverHomeViewModel.class.getSimpleName();

  public static final DiscoverHomeViewModel.Companion Companion = new DiscoverHomeViewModel.Companion((DefaultConstructorMarker)null);

  public DiscoverHomeViewModel(
      Context context,
      List list,
      SearchSectionLoader.SearchFeedFactory searchFeedFactory,
      CurrentUser currentUser,
      ElvavikDao dao,
      DiscoverSectionsRepository dataFetcher,
      SearchActions searchActions,
      DiscoverActions discoverActions
   ) {
   this.dataFetcher = dataFetcher;
   this.searchActions = searchActions;
   this.discoverActions = discoverActions;
   PublishRelay trackerRelay = PublishRelay.create();
   trackerRelay.getClass();
   this.trackerSubject = trackerRelay;
   PublishRelay eventStubRelay = PublishRelay.create();
   eventStubRelay.getClass();
   this.eventStubSubject = eventStubRelay;
   PublishRelay festivalListRelay = PublishRelay.create();
   festivalListRelay.getClass();
   this.festivalListSubject = festivalListRelay;
   // Must be assigned before the presenter call below reads getResults, which would otherwise
   // dereference a null field.
   this.resultsLazy = CacheUtilsKt.lazy(() -> createResultsViewModel(this, list, searchFeedFactory));
   // Created before the presenter, so the consumer bound to it has a non-null receiver.
   BehaviorRelay listSubjectRelay = BehaviorRelay.create();
   listSubjectRelay.getClass();
   this.listSubject = listSubjectRelay;
   // The presenter is not kept in a field. It receives the results manager and a consumer that
   // pushes its lists into listSubject. requireNonNull fails if the title resource resolves to
   // null.
   new SearchResultsPresenter(context, this.getResults(), true,
           Objects.requireNonNull(context.getString(R.string.TITLE)),
           0, null,
           null, null,
           false, SearchResultsPresenter.getPreviewItems(),
           new ListSubjectConsumer(this.listSubject));
   // The first load uses UPDATE, and so does loadIfExpired; refresh uses REFRESH.
   this.dataFetcher.fetch(ApiCall.UPDATE);

   // Artist tracker changes: last path segment of the changed uri is the artist id
   Observable trackerObservable = DatabaseHelper.get()
           .watchUri(Tables.Trackers.CONTENT_URI)
           .map(ArtistIdParser.INSTANCE)
           .filter(PositiveIdFilter.INSTANCE)
           .map(new ArtistTrackerMapper(currentUser, dao));
   trackerObservable.getClass();
   // share multicasts one database watch to every subscriber of this chain.
   Observable sharedTrackerObservable = trackerObservable.share();
   TrackerConsumer trackerConsumer = new TrackerConsumer(this.trackerSubject);
   // Trace: a change uri ending in 42 gives 42, passes the filter and becomes the stored or
   // untracked Tracker, which the consumer pushes into trackerSubject. An error is logged and ends
   // this subscription, so later tracker changes no longer arrive.
   this.disposeOnCleared(SubscribersKt.subscribeBy(sharedTrackerObservable,
           throwable -> { logTrackerError(throwable); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, trackerConsumer));

   // Event rsvp changes: last path segment of the changed uri is the event id
   Observable eventObservable = DatabaseHelper.get()
           .watchUri(Tables.Events.CONTENT_URI)
           .map(EventIdParser.INSTANCE)
           .filter(PositiveEventIdFilter.INSTANCE)
           .map(new RsvpEventStubMapper(dao));
   eventObservable.getClass();
   Observable sharedEventObservable = eventObservable.share();
   EventStubConsumer eventStubConsumer = new EventStubConsumer(this.eventStubSubject);
   // A uri whose last segment is not a number maps to -1 and is filtered out, so no EventStub is
   // emitted for it.
   this.disposeOnCleared(SubscribersKt.subscribeBy(sharedEventObservable,
           throwable -> { logEventError(throwable); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, eventStubConsumer));

   // No id is parsed here: every change on this table reloads the current user's whole follower
   // list.
   Observable festivalObservable = DatabaseHelper.get()
           .watchUri(Tables.FestivalTracking.CONTENT_URI)
           .map(new FestivalFollowerMapper(dao, currentUser));
   festivalObservable.getClass();
   Observable sharedFestivalObservable = festivalObservable.share();
   FestivalListConsumer festivalListConsumer = new FestivalListConsumer(this.festivalListSubject);
   this.disposeOnCleared(SubscribersKt.subscribeBy(sharedFestivalObservable,
           throwable -> { logFestivalError(throwable); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, festivalListConsumer));
  }

  public final DiscoverActions getDiscoverActions() {
    return this.discoverActions;
  }

  public final SearchActions getSearchActions() {
    return this.searchActions;
  }

  /**
   * Typed as Observable, so callers can subscribe but cannot push values into the relay.
   */
  public final Observable<Tracker> getTrackerSubject() {
    return this.trackerSubject;
  }

  public final Observable<EventStub> getEventStubSubject() {
    return this.eventStubSubject;
  }

  public final Observable<List<FestivalFollower>> getFestivalListSubject() {
    return this.festivalListSubject;
  }

  public final SearchSectionManager getResults() {
    return (SearchSectionManager)this.resultsLazy.getValue();
  }

  public final Observable<Boolean> getResultsObservable() {
    return this.getResults().observeLoading();
  }

  public final Observable<List<SectionItem>> getListSubject() {
    return this.listSubject;
  }

  public final boolean hasResults() {
    return this.getResults().loadMore();
  }

  /**
   * Returns true whatever the fetch does.
   */
  public final boolean refresh() {
    this.dataFetcher.fetch(ApiCall.REFRESH);
    return true;
  }

  /**
   * Example: with expired repository data, only an UPDATE fetch runs and the results manager is
   * left alone. Otherwise, only the results manager's own expiry refresh runs.
   */
  public final void loadIfExpired() {
    if (this.dataFetcher.isDataExpired()) {
      this.dataFetcher.fetch(ApiCall.UPDATE);
      return;
    }
    this.getResults().refreshIfExpired();
  }

  @Override
  public void onCleared() {
    super.onCleared();
    this.getResults().close();
    this.dataFetcher.shutdown();
  }

  /** Uses the given sections when present, otherwise the repository's successful results. */
  public final Observable listToObservable(List list) {
    if (list != null) {
      Observable viewStateObservable = Observable.just(list);
      viewStateObservable.getClass();
      return viewStateObservable;
    }
    return this.dataFetcher.getSuccessOnlyObservable();
  }

  /**
   * Static so the resultsLazy lambda can call it. Each emitted section list is wrapped in a
   * FetchRequest before reaching the manager, and sections get their fetchers through the adapter.
   */
  public static SearchSectionManager createResultsViewModel(DiscoverHomeViewModel viewModel, List list, SearchSectionLoader.SearchFeedFactory searchFeedFactory) {
    Observable viewStateObservable = viewModel.listToObservable(list).map(ListToViewStateMapper.INSTANCE);
    viewStateObservable.getClass();
    return new SearchSectionManager(viewStateObservable, null, new SearchSectionFactoryAdapter(searchFeedFactory), null);
  }

  /**
   * All three error handlers log at debug under TAG and return Unit, so they fit the Kotlin
   * callbacks of subscribeBy.
   */
  public static Unit logEventError(Throwable it) {
    Log2.logDebug(TAG, it);
    return Unit.INSTANCE;
  }

  public static Unit logFestivalError(Throwable it) {
    Log2.logDebug(TAG, it);
    return Unit.INSTANCE;
  }

  public static Unit logTrackerError(Throwable it) {
    Log2.logDebug(TAG, it);
    return Unit.INSTANCE;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }

  /**
   * The list passed to create becomes the constructor's list; null makes the screen use repository
   * data.
   */
  public interface Factory {
    DiscoverHomeViewModel create(List data);
  }

}
