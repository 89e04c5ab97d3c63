/*
 * Keeps a locally stored list of the user's RSVPs in step with the API, on top of CacheFetcher2.
 * The super class is given a watch on MY_RSVPS_URI and a builder that rereads the list from the
 * DAO. performUpdate chooses between serving the cache and calling the API, depending on the
 * ApiCall kind. A refresh fetches upcoming and past RSVPs in parallel, clears the stored list,
 * writes both responses to the database, saves the past-RSVPs cursor and pushes the expiry
 * forward. Load-more then follows that cursor through further pages of past RSVPs. The expiry
 * timestamp is kept in app preferences, and the cursor in the CacheExpiry store.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.GetMyPastRsvpsResponse;
import com.elvavik.library.core.model.GetMyRsvpsResponse;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.preference.AppPreferences;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyRsvpsFetcher extends CacheFetcher2<HasMoreList> {
    public static final MyRsvpsFetcher.Companion COMPANION = new MyRsvpsFetcher.Companion(null);
    public static final int STABILITY;
    public static final String TAG;
    public final Context context;
    public final BitApiClient apiService;
    public final ElvavikDao dao;
    public final CacheExpiry cursorStore;
    // Set after upcoming RSVPs are stored; the next database change is then skipped
    public final AtomicBoolean clearPending;

    static {
        STABILITY = 8;
        TAG = MyRsvpsFetcher.class.getSimpleName();
    }

    public MyRsvpsFetcher(Context context, Scheduler scheduler, BitApiClient apiService, ElvavikDao dao, CacheExpiry cursorStore) {
        // The builder ignores the list it is handed and always rebuilds from the DAO through
        // buildRsvpsList.
        super(scheduler, DatabaseHelper.get().core(context).watchUri(TimeConstants.MY_RSVPS_URI),
                CacheBuilder.Builder.create(list -> buildRsvpsList(dao, cursorStore, list)), 1);
        this.context = context;
        this.apiService = apiService;
        this.dao = dao;
        this.cursorStore = cursorStore;
        this.clearPending = new AtomicBoolean();
    }

    /**
     * The result is read fresh from the DAO. It is marked as having more whenever a past-RSVPs
     * cursor is saved, so a null cursor means no further pages.
     */
    public static HasMoreList buildRsvpsList(ElvavikDao dao, CacheExpiry cacheExpiry, HasMoreList hasMoreList) {
        return HasMoreList.create(dao.getAllMyRsvpsInListMap(), cacheExpiry.getCursor() != null);
    }

    /**
     * Only a failure whose cause is UnknownHostException is absorbed: forceRefresh is called and
     * NoChange is returned. Any other error becomes an ErrorChange, including an
     * UnknownHostException thrown directly with no cause.
     */
    public static Change handleApiError(RefreshRequest refreshRequest, Throwable throwable) {
        throwable.getClass();
        if (!(throwable.getCause() instanceof UnknownHostException)) {
            return new Change.ErrorChange(throwable);
        }
        Log2.logWarning(MyRsvpsFetcher.TAG, "Sending cache because the api is failing");
        refreshRequest.forceRefresh();
        return Change.NoChange.INSTANCE;
    }

    public static ApiResult pastRsvpsFailure(Throwable error) {
        return ApiResult.failure(error);
    }

    public static ApiResult upcomingRsvpsFailure(Throwable error) {
        return ApiResult.failure(error);
    }

    /**
     * These static accessors are how the anonymous Function and Consumer in refreshMyRsvps and
     * performUpdate reach the fetcher's state.
     */
    public static final Context contextOf(MyRsvpsFetcher fetcher) {
        return fetcher.context;
    }

    public static final ElvavikDao daoOf(MyRsvpsFetcher fetcher) {
        return fetcher.dao;
    }

    public static final AtomicBoolean clearPendingOf(MyRsvpsFetcher fetcher) {
        return fetcher.clearPending;
    }

    public static final void assignCursor(MyRsvpsFetcher fetcher, String cursor) {
        fetcher.saveCursor(cursor);
    }

    public static final void refreshExpiry(MyRsvpsFetcher fetcher) {
        fetcher.extendExpiry();
    }

    @Override
    public CacheUpdate createEmptyUpdate() {
        return CacheUpdate.create(HasMoreList.create(Collections.emptyList(), false));
    }

    @Override
    public CacheUpdate createErrorUpdate(Throwable th) {
        th.getClass();
        return new ErrorUpdate<>(th, null);
    }

    /**
     * The saved cursor is cleared first and is set again only after the past-RSVPs response has
     * been handled.
     */
    public final Single refreshMyRsvps(RefreshRequest refreshRequest) {
        saveCursor(null);
        // Holds the upcoming-call error so that, when both calls fail, it becomes the cause of the
        // combined error. The past-call error is not kept.
        AtomicReference<Throwable> upcomingError = new AtomicReference<>();
        // Each call maps to an ApiResult and turns its error into a failure result, so zip always
        // receives both values and one failed call cannot end the other.
        Single upcomingResult = this.apiService.getMyUpcomingRsvps().map(RsvpsMapper.INSTANCE).onErrorReturn(error -> {
            upcomingError.set((Throwable) error);
            return upcomingRsvpsFailure((Throwable) error);
        });
        Single upcoming = upcomingResult;
        Single pastResult = this.apiService.getMyPastRsvpsRx(null).map(PastRsvpsMapper.INSTANCE).onErrorReturn(error -> pastRsvpsFailure((Throwable) error));
        Single past = pastResult;
        return Single.zip(upcoming, past, Pair::new).flatMap(new Function() {

            public final SingleSource applyPair(Pair pair) {
                // Processing goes on when at least one call succeeded. For example, if upcoming
                // fails and past succeeds, rsvps is null and pastRsvps holds the response.
                if (!((ApiResult) pair.getFirst()).isSuccess() && !((ApiResult) pair.getSecond()).isSuccess()) {
                    return Single.error(new RuntimeException("Both API calls failed", upcomingError.get()));
                }
                MyRsvpsFetcher.RsvpsResponses responses = new MyRsvpsFetcher.RsvpsResponses(
                        (GetMyRsvpsResponse) ((ApiResult) pair.getFirst()).getOrDefault(null),
                        (GetMyPastRsvpsResponse) ((ApiResult) pair.getSecond()).getOrDefault(null));
                // The stored list is cleared before either response is written, so it holds only
                // fresh data. The expiry is extended even when one of the two calls failed.
                int deleted = MyRsvpsFetcher.daoOf(MyRsvpsFetcher.this).clearEventMapList("my_rsvps");
                Log2.logWarning(MyRsvpsFetcher.COMPANION.getTag(), "deleted", deleted, "events from ", "my_rsvps", "list");
                MyRsvpsFetcher.refreshExpiry(MyRsvpsFetcher.this);
                ApiDatabaseObjectCollection pastRsvps = responses.getPastRsvps();
                if (pastRsvps != null) {
                    pastRsvps.handleResponseSync(MyRsvpsFetcher.contextOf(MyRsvpsFetcher.this), null);
                }
                if (responses.getRsvps() != null && !responses.getRsvps().isEmpty()) {
                    // The flag is set only when there are upcoming RSVPs to write. If only past
                    // RSVPs are written, the database change they cause finds the flag false, and
                    // performChange calls forceRefresh.
                    MyRsvpsFetcher.clearPendingOf(MyRsvpsFetcher.this).set(true);
                    responses.getRsvps().handleResponseSync(MyRsvpsFetcher.contextOf(MyRsvpsFetcher.this), null);
                }
                GetMyPastRsvpsResponse pastResponse = responses.getPastRsvps();
                // If the past call failed, pastResponse is null and the cursor stays null, so
                // hasMore is false and LOAD_MORE returns UnavailableChange.
                MyRsvpsFetcher.assignCursor(MyRsvpsFetcher.this, pastResponse != null ? pastResponse.getNextCursor() : null);
                // The Single itself reports NoChange, and showing the new data is left to the
                // forceRefresh call.
                refreshRequest.forceRefresh();
                return Single.just(Change.NoChange.INSTANCE);
            }

            @Override
            public Object apply(Object o) {
                return applyPair((Pair) o);
            }
        }).onErrorReturn(error -> handleApiError(refreshRequest, (Throwable) error));
    }

    /**
     * getAndSet clears the flag atomically. The first change after an upcoming-RSVPs write returns
     * UnavailableChange, and every other change calls forceRefresh and returns NoChange.
     */
    public Change performChange(Uri uri, RefreshRequest refreshRequest) {
        uri.getClass();
        refreshRequest.getClass();
        if (this.clearPending.getAndSet(false)) {
            return Change.UnavailableChange.INSTANCE;
        }
        refreshRequest.forceRefresh();
        return Change.NoChange.INSTANCE;
    }

    public Single performUpdate(ApiCall apiCall, RefreshRequest refreshRequest) {
        apiCall.getClass();
        refreshRequest.getClass();
        String tag = MyRsvpsFetcher.TAG;
        Log2.logWarning(tag, "performing update", apiCall);
        switch (apiCall) {
            case REFRESH:
                return refreshMyRsvps(refreshRequest);
            case LOAD_MORE:
                {
                    // Load-more needs a saved cursor; without one it returns UnavailableChange and
                    // makes no call.
                    if (getNextCursor() != null) {
                        Log2.logWarning(tag, "next cursor", getNextCursor());
                        // Each page is written to the database, and its next cursor replaces the
                        // old one, with null ending the paging. The Single then maps to NoChange
                        // through PastRsvpsDiscarder. Errors here reach the caller as errors,
                        // because handleApiError is not applied.
                        return this.apiService.getMyPastRsvpsRx(getNextCursor()).doOnSuccess(new Consumer() {
                            public final void onPastRsvps(GetMyPastRsvpsResponse response) {
                                MyRsvpsFetcher.refreshExpiry(MyRsvpsFetcher.this);
                                response.handleResponseSync(MyRsvpsFetcher.contextOf(MyRsvpsFetcher.this), null);
                                MyRsvpsFetcher.assignCursor(MyRsvpsFetcher.this, response.getNextCursor());
                                refreshRequest.forceRefresh();
                            }

                            @Override
                            public void accept(Object o) {
                                onPastRsvps((GetMyPastRsvpsResponse) o);
                            }
                        }).map(PastRsvpsDiscarder.INSTANCE);
                    }
                    return Single.just(Change.UnavailableChange.INSTANCE);
                }
            case UPDATE:
                // When a cached value exists and has not expired, it is passed back to
                // refreshRequest.accept instead of calling the API. Otherwise a full refresh runs.
                if (refreshRequest.getValue() != null && !isExpired()) {
                    Object value = refreshRequest.getValue();
                    if (value != null) {
                        refreshRequest.accept(value);
                    } else {
                        refreshRequest.forceRefresh();
                    }
                    return Single.just(Change.NoChange.INSTANCE);
                }
                return refreshMyRsvps(refreshRequest);
            case UPDATE_IF_EXPIRED:
                // Unlike UPDATE, a cached value that has not expired is left untouched and
                // UnavailableChange is returned.
                if (refreshRequest.getValue() != null && !isExpired()) {
                    return Single.just(Change.UnavailableChange.INSTANCE);
                }
                return refreshMyRsvps(refreshRequest);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String getNextCursor() {
        return this.cursorStore.getCursor();
    }

    /**
     * The cache is expired only when the stored expiry is strictly before now. For example, an
     * expiry of 5000 checked at time 5000 is still fresh.
     */
    public final boolean isExpired() {
        return AppPreferences.peekInstance().getMediaStore().getMyRsvpsExpiry() < System.currentTimeMillis();
    }

    public final void saveCursor(String cursor) {
        this.cursorStore.setCursor(cursor);
    }

    /**
     * REFRESH is never skipped. Every other call is skipped exactly when skip is true.
     */
    public boolean shouldSkipRequest(ApiCall apiCall, boolean skip) {
        apiCall.getClass();
        return apiCall != ApiCall.REFRESH && skip;
    }

    /**
     * Sets the expiry to now plus CACHE_DURATION. This runs on each refresh where at least one
     * call succeeded and on each loaded page.
     */
    public final void extendExpiry() {
        AppPreferences.peekInstance().getMediaStore().setMyRsvpsExpiry(System.currentTimeMillis() + TimeConstants.CACHE_DURATION);
    }

    @Override
    public boolean shouldSkipRequest(Object o, boolean skip) {
        return shouldSkipRequest((ApiCall) o, skip);
    }

    @Override
    public Change performChange(Object o, RefreshRequest refreshRequest) {
        return performChange((Uri) o, refreshRequest);
    }

    /**
     * Each mask bit replaces one argument with its default: 4 the API client, 8 the DAO, 0x10 the
     * cursor store. The two-argument constructor passes 0x1c, that is 4 + 8 + 16, which defaults
     * all three.
     */
    public MyRsvpsFetcher(Context context, Scheduler scheduler, BitApiClient apiService, ElvavikDao dao, CacheExpiry cursorStore, int mask, DefaultConstructorMarker marker) {
        this(context, scheduler,
                (mask & 4) != 0 ? BitApiClient.fromContext(context) : apiService,
                (mask & 8) != 0 ? DatabaseHelper.get().core(context) : dao,
                (mask & 0x10) != 0 ? AppPreferences.peekInstance().getMediaStore() : cursorStore);
    }

    /** The default api service, dao and cursor store. */
    public MyRsvpsFetcher(Context context, Scheduler scheduler) {
        this(context, scheduler, null, null, null, 0x1c, null);
    }

    @Override
    public Single performUpdate(Object o, RefreshRequest refreshRequest) {
        return performUpdate((ApiCall) o, refreshRequest);
    }

    /**
     * Either field may be null when its API call failed.
     */
    public static final class RsvpsResponses {
        public final GetMyRsvpsResponse rsvps;
        public final GetMyPastRsvpsResponse pastRsvps;

        public RsvpsResponses(GetMyRsvpsResponse rsvps, GetMyPastRsvpsResponse pastRsvps) {
            this.rsvps = rsvps;
            this.pastRsvps = pastRsvps;
        }

        public final GetMyPastRsvpsResponse getPastRsvps() {
            return pastRsvps;
        }

        public final GetMyRsvpsResponse getRsvps() {
            return rsvps;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return MyRsvpsFetcher.TAG;
        }

        public Companion() {}
    }
}
