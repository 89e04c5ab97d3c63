/*
 * Drives an artist screen from one artist id: it fetches the artist, feed, reviews, photos, merch
 * and PlayMyCity data and merges them into one stream of screen items, plus a separate stream of
 * the artist's tracker. Both streams are built lazily on first read, and building the list is what
 * starts most of the fetches. The list comes from a nine-way combineLatest whose inputs are mostly
 * seeded with empty values; EventsCombiner turns each set of values into a list, which is pushed
 * into a BehaviorRelay so late subscribers get the latest list. Three boolean relays hold the UI
 * toggles, and each subscription made here is handed to disposeOnCleared.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import com.jakewharton.rxrelay3.BehaviorRelay;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import kotlinx.coroutines.rx3.RxConvertKt;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityFeedGroupList;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.Artist;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;
import com.elvavik.library.core.model.FeedPagination;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.OldNew;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.model.SimpleApiCall;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;

/**
 * Extends DisposableViewModel; every Rx subscription in this class goes through its
 * disposeOnCleared, and onCleared below also shuts down two of the fetchers.
 */
public final class ArtistEventsViewModel extends DisposableViewModel {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Log tag used here and by most helper loggers, the combiner and the error handlers for this
     * screen's streams; SubscribeLogger uses its own tag.
     */
    public static final String TAG = ArtistEventsViewModel.class.getSimpleName();

    public final Context context;
    public final int artistId;
    /**
     * Dependencies passed in as they are; the static accessors below return these same references
     * to the helper classes.
     */
    public final ArtistActions eventsRepository;
    public final ManageArtistsActions artistRepository;
    public final CurrentUser currentUser;
    public final AppPreferences preferences;
    public final ArtistDao trackingRepository;
    public final ArtistApiService apiService;
    /**
     * Per-artist fetchers, each created once in the constructor by its factory from artistId;
     * merchFetcher is the one created without arguments.
     */
    public final ArtistFetcher artistFetcher;
    public final FeedFetcher feedFetcher;
    public final TrackerStore trackerStore;
    public final ArtistReviewsUpdater reviewsFetcher;
    public final PhotosFetcher photosFetcher;
    public final MerchService merchFetcher;
    public final PlayMyCityFetcher playMyCityFetcher;
    /**
     * Toggle relays, each starting at false; the setters push into them, and createListSubject
     * combines all three into a Toggles value.
     */
    public final BehaviorRelay suggestedArtistsToggle;
    public final BehaviorRelay pastEventsToggle;
    public final BehaviorRelay upcomingEventsToggle;
    /**
     * Emits false once and completes; combineLatest keeps that last value, so the managed flag
     * passed to EventsCombiner is always false.
     */
    public final Observable<Boolean> managedStream;
    // Ids of suggested artists that are no longer shown
    public final List<Integer> excludedArtistIds;
    /**
     * Holds the tracker relay; createEventsSubject runs, and its subscription starts, only on the
     * first getTrackerObservable call.
     */
    public final Lazy eventsLazy;
    /**
     * Channel events from eventsSource, converted to an Observable in the view model scope's
     * coroutine context; it has no seed, so the list waits for its first value.
     */
    public final Observable channelsFlow;
    /**
     * Holds the list relay; createListSubject runs only on the first getListItems call.
     */
    public final Lazy listLazy;

    /**
     * Pairs the fetched artist with its merch response, which may be null; value equality lets
     * distinctUntilChanged in createListSubject drop a pair equal to the previous one.
     */
    public static final class OfficialMerch {
        public final ArtistDetails artist;
        public final MerchOfficialResponse merch;

        public OfficialMerch(ArtistDetails artist, MerchOfficialResponse merch) {
            this.artist = artist;
            this.merch = merch;
        }

        public final ArtistDetails getArtist() {
            return this.artist;
        }

        public final MerchOfficialResponse getMerch() {
            return this.merch;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ArtistEventsViewModel.OfficialMerch)) {
                return false;
            }
            ArtistEventsViewModel.OfficialMerch that = (ArtistEventsViewModel.OfficialMerch) other;
            if (!Objects.equals(this.artist, that.artist)) {
                return false;
            }
            if (!Objects.equals(this.merch, that.merch)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination; a null merch adds 0, so an artist hash of 2 with
            // no merch gives 62.
            int result = this.artist.hashCode() * 31;
            MerchOfficialResponse response = this.merch;
            return result + (response == null ? 0 : response.hashCode());
        }

        @Override
        public String toString() {
            return "OfficialMerch(artist=" + this.artist + ", merch=" + this.merch + ")";
        }
    }

    /**
     * Immutable snapshot of the three list toggles; equality over all three fields lets
     * distinctUntilChanged skip an unchanged snapshot.
     */
    public static final class Toggles {
        public final boolean showPastEvents;
        public final boolean showSuggestedArtists;
        public final boolean showAllUpcomingEvents;

        public Toggles(boolean showPastEvents, boolean showSuggestedArtists, boolean showAllUpcomingEvents) {
            this.showPastEvents = showPastEvents;
            this.showSuggestedArtists = showSuggestedArtists;
            this.showAllUpcomingEvents = showAllUpcomingEvents;
        }

        public final boolean getShowAllUpcomingEvents() {
            return this.showAllUpcomingEvents;
        }

        public final boolean getShowPastEvents() {
            return this.showPastEvents;
        }

        public final boolean getShowSuggestedArtists() {
            return this.showSuggestedArtists;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ArtistEventsViewModel.Toggles)) {
                return false;
            } else {
                ArtistEventsViewModel.Toggles that = (ArtistEventsViewModel.Toggles) other;
                if (this.showPastEvents != that.showPastEvents) {
                    return false;
                } else if (this.showSuggestedArtists != that.showSuggestedArtists) {
                    return false;
                } else {
                    return this.showAllUpcomingEvents == that.showAllUpcomingEvents;
                }
            }
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so all three false give
            // (1237*31+1237)*31+1237 = 1228341.
            return (Boolean.hashCode(this.showPastEvents) * 31 + Boolean.hashCode(this.showSuggestedArtists)) * 31 + Boolean.hashCode(this.showAllUpcomingEvents);
        }

        @Override
        public String toString() {
            return "Toggles(showPastEvents=" + this.showPastEvents + ", showSuggestedArtists=" + this.showSuggestedArtists + ", showAllUpcomingEvents=" + this.showAllUpcomingEvents + ")";
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Creates a view model for one artist id; the constructor rejects ids below 1.
     */
    public interface Factory {
        ArtistEventsViewModel create(int artistId);
    }

    /**
     * Stores dependencies, creates the per-artist fetchers, seeds the toggles, checks the id,
     * starts the first artist fetch and watches credentials; the two lazy streams are only
     * declared here.
     */
    public ArtistEventsViewModel(Context context,
                                 int artistId, ArtistActions eventsRepository,
                                 ManageArtistsActions artistRepository,
                                 EventsSource eventsSource,
                                 CurrentUser currentUser,
                                 AppPreferences preferences, ArtistDao trackingRepository,
                                 ArtistApiService apiService,
                                 ArtistFetcher.Factory artistFetcherFactory,
                                 FeedFetcher.Factory feedFetcherFactory,
                                 TrackerStore.Factory trackerFactory,
                                 ArtistReviewsUpdater.ReviewsFactory reviewsFactory, PhotosFetcher.Factory photosFetcherFactory,
                                 MerchService.Factory merchServiceFactory,
                                 PlayMyCityFetcher.Factory playMyCityFactory
    ) {
        this.context = context;
        this.artistId = artistId;
        this.eventsRepository = eventsRepository;
        this.artistRepository = artistRepository;
        this.currentUser = currentUser;
        this.preferences = preferences;
        this.trackingRepository = trackingRepository;
        this.apiService = apiService;
        this.artistFetcher = artistFetcherFactory.create(artistId);
        this.feedFetcher = feedFetcherFactory.create(artistId, 11);
        this.trackerStore = trackerFactory.create(artistId);
        this.reviewsFetcher = reviewsFactory.create(artistId);
        this.photosFetcher = photosFetcherFactory.create(artistId);
        this.merchFetcher = merchServiceFactory.create();
        this.playMyCityFetcher = playMyCityFactory.create(artistId, 1);
        // One Boolean.FALSE seeds all three toggle relays and managedStream.
        Boolean initial = Boolean.FALSE;
        this.suggestedArtistsToggle = BehaviorRelay.createDefault(initial);
        this.pastEventsToggle = BehaviorRelay.createDefault(initial);
        this.upcomingEventsToggle = BehaviorRelay.createDefault(initial);
        this.managedStream = Observable.just(initial);
        this.excludedArtistIds = new ArrayList<>();
        // A non-positive id is reported and then rejected by throwing, after the fields are set
        // but before any fetch or subscription; an id of 0 ends construction here.
        if (artistId <= 0) {
            ErrorReporter.report("Artist must be > 0");
            throw new KotlinNothingValueException();
        }
        // Starts the artist fetch at once, so artist data can arrive before either lazy stream is
        // read.
        this.artistFetcher.fetch(ApiCall.UPDATE);
        // Each credential change arrives as an OldNew pair; a change whose new value equals
        // Credentials.EMPTY does not trigger a refetch.
        Disposable credentialsDisposable = Credentials.observeCredentialChanges().subscribe(new Consumer<OldNew>() {
            @Override
            public void accept(OldNew change) {
                // Refetch the artist once a user logs in or switches accounts
                if (change.changed() && !Objects.equals(Credentials.EMPTY, change.newObject)) {
                    getArtistFetcher(ArtistEventsViewModel.this).fetch(ApiCall.UPDATE);
                }
            }
        });
        // Ends the credentials subscription when the view model is cleared.
        this.disposeOnCleared(credentialsDisposable);
        // Deferred so the tracker subscription starts only when a caller first asks for the
        // tracker stream.
        this.eventsLazy = CacheUtilsKt.lazy(() -> createEventsSubject());
        // eventsSource is not kept as a field; only this converted stream is.
        this.channelsFlow = RxConvertKt.asObservable(eventsSource.getEvents(), ViewModelKt.getViewModelScope(this).getCoroutineContext());
        // Deferred: createListSubject also starts the feed, reviews, photos and PlayMyCity
        // fetches, so none of them run until the list is first read.
        this.listLazy = CacheUtilsKt.lazy(() -> createListSubject());
    }

    /**
     * Static accessors hand these fields to PlayMyCityMapper, EventsCombiner, TrackerMerger and
     * the anonymous callbacks; each returns the field's reference.
     */
    public static final ArtistApiService getApiService(ArtistEventsViewModel viewModel) {
        return viewModel.apiService;
    }

    public static final ArtistFetcher getArtistFetcher(ArtistEventsViewModel viewModel) {
        return viewModel.artistFetcher;
    }

    public static final int getArtistId(ArtistEventsViewModel viewModel) {
        return viewModel.artistId;
    }

    public static final ArtistDao getTrackingRepository(ArtistEventsViewModel viewModel) {
        return viewModel.trackingRepository;
    }

    public static final Context getContext(ArtistEventsViewModel viewModel) {
        return viewModel.context;
    }

    /**
     * Returns the same list excludeArtist adds to, so EventsCombiner sees every exclusion made so
     * far.
     */
    public static final List getExcludedArtistIds(ArtistEventsViewModel viewModel) {
        return viewModel.excludedArtistIds;
    }

    public static final AppPreferences getPreferences(ArtistEventsViewModel viewModel) {
        return viewModel.preferences;
    }

    public static final TrackerStore getTrackerStore(ArtistEventsViewModel viewModel) {
        return viewModel.trackerStore;
    }

    /**
     * When bit 0 of mask is set, skipIfRequested is replaced by false: mask 1 calls
     * requestPlayMyCity(false), and mask 0 passes the given flag through.
     */
    public static boolean requestPlayMyCityDefault(ArtistEventsViewModel viewModel, boolean skipIfRequested, int mask, Object marker) {
        return viewModel.requestPlayMyCity((mask & 1) != 0 ? false : skipIfRequested);
    }

    /**
     * Error callback of requestPlayMyCity; it runs after the failed request has been deleted again
     * and logs the throwable at debug level.
     */
    public static Unit logError(Throwable error) {
        Log2.logDebug(TAG, error);
        return Unit.INSTANCE;
    }

    public static Unit logPlayMyCitySuccess() {
        Log2.logInfo(TAG, "requestPlayMyCity success");
        return Unit.INSTANCE;
    }

    /**
     * Logs a fixed message for a failed trackArtist call; the throwable itself is not logged.
     */
    public static Unit logTrackingError(Throwable error) {
        Log2.logDebug(TAG, "Error tracking artist");
        return Unit.INSTANCE;
    }

    /**
     * Pushes each rebuilt list into the list relay, which replays the latest list to new
     * subscribers.
     */
    public static Unit emitList(BehaviorRelay relay, List list) {
        relay.accept(list);
        return Unit.INSTANCE;
    }

    /**
     * Duplicate check for requestPlayMyCity: with skipIfRequested false it returns true without a
     * lookup; with true it returns false when a request for this artist and city is already
     * stored, e.g. a stored request for the same city blocks a second one. The lookup runs on the
     * thread that subscribes.
     */
    public static Boolean shouldRequestPlayMyCity(boolean skipIfRequested, ArtistEventsViewModel viewModel, String city) {
        return !skipIfRequested || viewModel.trackingRepository.findRequest(viewModel.artistId, city) == null;
    }

    /**
     * Success callback of trackArtist: saves a new Tracker built from the current user id, the
     * given artist id and status, not the tracker the API returned.
     */
    public static Unit onArtistTracked(ArtistEventsViewModel viewModel, int artistId, int status, Tracker tracker) {
        Log2.logInfo(TAG, "Tracked Artist");
        viewModel.trackingRepository.saveTracker(new Tracker(viewModel.currentUser.getUserId(), artistId, status), false);
        return Unit.INSTANCE;
    }

    /**
     * Reads the stored artist synchronously to get its name for the merch lookup; with no stored
     * artist, or no artist inside it, the name is null. It runs once, when the list is built, so
     * later name changes do not reach the merch call.
     */
    private final Observable buildMerchStream() {
        ArtistDetails state = this.trackingRepository.loadArtist(this.currentUser.getUserId(), this.artistId);
        MerchService merchService = this.merchFetcher;
        int id = this.artistId;
        Artist artist;
        String name;
        if (state != null && (artist = state.getArtist()) != null) {
            name = artist.getName();
        } else {
            name = null;
        }
        return merchService.fetchMerch(id, name);
    }

    /**
     * Builds the tracker stream: each successful artist fetch is mapped to its tracking status and
     * combined with the tracker store's in-flight flag; TrackerMerger picks the tracker to emit
     * and TrackerConsumer forwards each distinct one into the relay this method returns.
     */
    private final BehaviorRelay createEventsSubject() {
        BehaviorRelay relay = BehaviorRelay.create();
        Observable successOnlyObservable = this.artistFetcher.getSuccessOnlyObservable();
        TrackingStatusGetter getter = TrackingStatusGetter.INSTANCE;
        // TrackingStatusGetter is a Kotlin property reference, so Function1Adapter wraps it to fit
        // RxJava's map.
        Observable trackers = successOnlyObservable.map(new Function1Adapter(getter));
        Observable safeTrackers = trackers;
        // Seeding the in-flight stream with false lets combineLatest emit on the first artist
        // fetch without waiting for the store.
        Observable inflight = this.trackerStore.observeInflight().startWithItem(Boolean.FALSE);
        Observable merged = Observable.combineLatest(safeTrackers, inflight, new TrackerMerger(this));
        // distinctUntilChanged compares trackers with equals, so re-reading an equal tracker after
        // an in-flight change emits nothing.
        Disposable disposable = merged.distinctUntilChanged().subscribe(new TrackerConsumer(relay));
        this.disposeOnCleared(disposable);
        return relay;
    }

    /**
     * Builds the list stream and starts the fetches it depends on, so their results reach the
     * sources subscribed below.
     */
    private final BehaviorRelay createListSubject() {
        // Each fetch uses its own mode: the feed only when expired, reviews with
        // SimpleApiCall.REFRESH, photos and PlayMyCity with ApiCall.REFRESH.
        this.feedFetcher.fetch(ApiCall.UPDATE_IF_EXPIRED);
        this.reviewsFetcher.fetch(SimpleApiCall.REFRESH);
        ApiCall call = ApiCall.REFRESH;
        this.photosFetcher.fetch(call);
        this.playMyCityFetcher.fetch(call);
        // The relays are passed in the order suggested, past, upcoming, which TogglesCombiner
        // expects; repeated equal snapshots are dropped.
        Observable toggles = Observable.combineLatest(this.suggestedArtistsToggle, this.pastEventsToggle, this.upcomingEventsToggle, TogglesCombiner.INSTANCE).distinctUntilChanged();
        // Re-emits when either the artist or the merch stream emits; the merch stream is built
        // once here with the artist name stored at this moment.
        Observable merch = Observable.combineLatest(this.artistFetcher.getSuccessOnlyObservable(), this.buildMerchStream(), MerchPairer.INSTANCE).distinctUntilChanged();
        Observable updates = this.playMyCityFetcher.getObservable();
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // A separate subscription on the main thread that only hands PlayMyCity fetcher updates
        // and errors to ValueErrorHandler and FeedErrorLogger; the list itself reads the
        // success-only stream below.
        Observable mainThreadUpdates = updates.observeOn(scheduler).doOnSubscribe(SubscribeLogger.INSTANCE);
        this.disposeOnCleared(mainThreadUpdates.subscribe(new ValueErrorHandler()::invoke, new FeedErrorLogger()::invoke));
        BehaviorRelay relay = BehaviorRelay.create();
        // Nine sources feed EventsCombiner in this exact order, which its apply casts by position
        // and the source1 to source9 log labels follow. startWithItem seeds let the list appear
        // before the past events, the request table watch, reviews, photos and PlayMyCity results
        // arrive; the artist-merch pair and channelsFlow have no seed, so no list is emitted until
        // the artist fetch succeeds and both emit. The Uri.EMPTY seed makes PlayMyCityMapper query
        // once at start, and each later change on that table queries again; the reviews seed
        // passes through ReviewsMapper with its items still null.
        Observable items = Observable.combineLatest(merch.doOnNext(ArtistFetcherLogger.INSTANCE),
                this.managedStream.doOnNext(ManagedLogger.INSTANCE),
                this.channelsFlow.doOnNext(ChannelsLogger.INSTANCE),
                this.feedFetcher.getSuccessOnlyObservable().startWithItem(HasMoreList.empty()).doOnNext(PastEventsLogger.INSTANCE),
                DatabaseHelper.get().watchUri(Tables.PlayMyCityRequests.CONTENT_URI).startWithItem(Uri.EMPTY)
                        .map(new PlayMyCityMapper(this)).doOnNext(PlayMyCityLogger.INSTANCE),
                this.reviewsFetcher.getSuccessOnlyObservable().startWithItem(new ItemsHolder(null, false)).map(ReviewsMapper.INSTANCE).doOnNext(ReviewsLogger.INSTANCE),
                this.photosFetcher.getSuccessOnlyObservable().startWithItem(new ArtistAboutMediaInformation(this.artistId, null))
                        .doOnNext(PhotosLogger.INSTANCE),
                this.playMyCityFetcher.getSuccessOnlyObservable()
                        .startWithItem(new ActivityFeedGroupList(CollectionsKt.emptyList(), new FeedPagination(null, null, false)))
                        .doOnNext(FeedLogger.INSTANCE),
                toggles.doOnNext(TogglesLogger.INSTANCE), new EventsCombiner(this));
        // Each combined list goes through emitList into the relay that getListItems returns.
        this.disposeOnCleared(items.subscribe(given -> emitList(relay, (List) given)));
        return relay;
    }

    public final ArtistActions getEventsRepository() {
        return this.eventsRepository;
    }

    /**
     * The first call builds the list stream and starts its fetches; later calls return the same
     * relay.
     */
    public final Observable<List<Object>> getListItems() {
        Object value = this.listLazy.getValue();
        return (Observable) value;
    }

    public final ManageArtistsActions getArtistRepository() {
        return this.artistRepository;
    }

    /**
     * The first call builds the tracker stream; later calls return the same relay.
     */
    public final Observable<Tracker> getTrackerObservable() {
        Object value = this.eventsLazy.getValue();
        return (Observable) value;
    }

    /**
     * Not lazy: reads the fetcher directly and starts neither the list nor the tracker stream.
     */
    public final Observable<ArtistDetails> getArtistObservable() {
        return this.artistFetcher.getSuccessOnlyObservable();
    }

    /**
     * Adds to the list EventsCombiner filters against; nothing re-emits the list here, so the id
     * takes effect when any combined source next emits. The ArrayList accepts duplicates and add
     * returns true.
     */
    public final boolean excludeArtist(int artistId) {
        return this.excludedArtistIds.add(Integer.valueOf(artistId));
    }

    /**
     * Sends status 1 for the given id, which may differ from this view model's artistId; on
     * success onArtistTracked stores a local tracker, and a failure is only logged.
     */
    public final void trackArtist(int artistId) {
        this.disposeOnCleared(this.apiService.updateTracking(artistId, 1).subscribe(given -> onArtistTracked(this, artistId, 1, (Tracker) given),
                given -> logTrackingError((Throwable) given)));
    }

    /**
     * Returns false and does nothing when no location is stored; otherwise starts the request and
     * returns true before its outcome is known.
     */
    public final boolean requestPlayMyCity(boolean skipIfRequested) {
        String city = this.preferences.getLocation();
        if (city != null) {
            // The request records artist, city, stored coordinates and the current time in
            // milliseconds; the same object is saved and, on failure, identified for deletion by
            // artist and city.
            PlayMyCityRequest request = new PlayMyCityRequest(this.artistId, city, this.preferences.getLatitude(), this.preferences.getLongitude(), System.currentTimeMillis());
            // fromCallable defers the duplicate check to subscription below; filter turns a false
            // answer into an empty result, so neither the save nor the API call runs for a
            // duplicate.
            Completable completable = Single.fromCallable(() -> shouldRequestPlayMyCity(skipIfRequested, this, city)).filter(TruthyPredicate.INSTANCE).doOnSuccess(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean allowed) {
                    // Saved before the API call, so the error handler below has a row to delete if
                    // the call fails.
                    getTrackingRepository(ArtistEventsViewModel.this).saveRequest(request, true);
                }
            }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
                @Override
                public CompletableSource apply(Boolean allowed) {
                    return getApiService(ArtistEventsViewModel.this).requestPlayMyCity(getArtistId(ArtistEventsViewModel.this));
                }
            });
            // Roll back the locally saved request when the call fails
            Completable safeCompletable = completable.doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    getTrackingRepository(ArtistEventsViewModel.this).deleteRequest(request.getArtistId(), request.getCity(), true);
                }
            });
            // Success logs an info line; errors reach logError after the row has been deleted.
            this.disposeOnCleared(safeCompletable.subscribe(ArtistEventsViewModel::logPlayMyCitySuccess, given -> logError(given)));
            return true;
        }
        return false;
    }

    /**
     * Each setter pushes into its relay; TogglesCombiner builds a new Toggles,
     * distinctUntilChanged drops a repeat such as setting true twice, and any other change
     * rebuilds the list. Before the list is first read, the value waits in the relay.
     */
    public final void setShowAllUpcomingEvents(boolean show) {
        this.upcomingEventsToggle.accept(show);
    }

    public final void setShowPastEvents(boolean show) {
        this.pastEventsToggle.accept(show);
    }

    public final void setShowSuggestedArtists(boolean show) {
        this.suggestedArtistsToggle.accept(show);
    }

    /**
     * Same UPDATE call the constructor and the credentials handler make.
     */
    public final void refreshArtist() {
        this.artistFetcher.fetch(ApiCall.UPDATE);
    }

    /**
     * Fetches the artist and its events again; force skips the cache.
     */
    public final void reloadEvents(boolean force) {
        // The past events feed is always refreshed, whatever force is.
        this.artistFetcher.fetch(force ? ApiCall.REFRESH : ApiCall.UPDATE);
        this.feedFetcher.fetch(ApiCall.REFRESH);
    }

    /**
     * A post of the artist was removed or changed: the latest post is fetched again.
     */
    public final void removePost(int postId) {
        this.playMyCityFetcher.fetch(ApiCall.REFRESH);
    }

    public final void updatePost(int postId) {
        this.playMyCityFetcher.fetch(ApiCall.REFRESH);
    }

    /**
     * After storing the status, status 1 also turns the suggested-artists toggle on; other
     * statuses leave the toggle as it is.
     */
    public final void setTrackingStatus(int status) {
        this.trackerStore.setStatus(status);
        if (status == 1) {
            this.setShowSuggestedArtists(true);
        }
    }

    /**
     * Calls super first, then shuts down the artist and feed fetchers.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        this.artistFetcher.shutdown();
        this.feedFetcher.shutdown();
    }
}
