/*
 * Holds the state of one venue screen. A VenueFetcher loads the venue by id, and found tells
 * whether that venue can be located; it is re-checked after each successful fetch and after each
 * change to the venue trackers table. Views read the venue and its loading state through the
 * fetcher's observables. updateEvents sends ids and an action to the server, and its
 * TrackingCallback calls back trackVenueView for "track" or saveEvents otherwise, both of which
 * write through VenueTrackerStore. The table subscription is added to the disposables that are
 * cleared with the view model.
 */
package com.elvavik.library.artist_events_ui.venue;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.model.venue.VenueTracker;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BaseViewModel;
import unnamed.DisposableBag;
import unnamed.EventNavigator;
import unnamed.Log2;
import kotlin.Unit;
import unnamed.VenueFetcher;
import unnamed.VenueTrackerStore;
import io.reactivex.rxjava3.core.Observable;
import unnamed.RxSchedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ViewModel for the venue screen. Fetches the venue and exposes whether it is found.
 */
public final class VenueViewModel extends BaseViewModel {
    public static final Companion Companion = new Companion(null);

    private final EventNavigator venueActions;
    private final VenueFetcher fetcher;
    private final MutableLiveData<Boolean> found;
    private final VenueTrackerStore tracker;

    public VenueViewModel(int venueId, @NonNull Application application, @NonNull EventNavigator venueActions, @NonNull VenueTrackerStore tracker) {
        super(application);
        this.venueActions = venueActions;
        this.tracker = tracker;
        // found starts as false and changes only through checkVenue.
        this.found = new MutableLiveData<>(false);
        this.fetcher = new VenueFetcher(venueId, this, this);

        // fetch the venue on creation
        fetcher.fetch(ApiCall.UPDATE, true);
        // Successful fetches re-run checkVenue so found follows the loaded data. Errors are
        // ignored and leave found unchanged.
        fetcher.setCallback(new ApiCallback() {
            @Override
            public void onSuccess(@NonNull Call call, @NonNull Response response) {
                checkVenue(venueId);
            }

            @Override
            public void onError(@NonNull Call call, @NonNull ApiError error) {

            }
        });
        DisposableBag disposables = getDisposablesForOnClear();
        // Every change notification on the trackers table re-checks the venue. Results are
        // observed on the main thread because MutableLiveData.setValue must run there. Errors are
        // only logged.
        disposables.add(DatabaseHelper.get().watchUri(Tables.VenueTrackers.CONTENT_URI)
                .observeOn(RxSchedulers.mainThread()).subscribe(uri -> onUriChanged(venueId, uri), throwable -> logError(throwable)));
    }

    public final EventNavigator getVenueActions() {
        return venueActions;
    }

    public final MutableLiveData<Boolean> getFound() {
        return found;
    }

    public final Observable<VenueDetail> getEventsObservable() {
        return fetcher.getObservable();
    }

    public final Observable<Boolean> getLoadingObservable() {
        return fetcher.getLoadingObservable();
    }


    public final void refresh() {
        fetcher.fetch(ApiCall.REFRESH);
    }

    public final void updateEvents(@NonNull List<Integer> ids, @NonNull String action) {
        // The ids are copied into a new list for TrackingCallback. For "track" only the first id
        // is used, so ids must not be empty in that case.
        fetcher.updateEvents(ids, action, new TrackingCallback(action, this, new ArrayList<>(ids)));
    }

    public final void checkVenue(int venueId) {
        // found becomes true only when findVenue returns a venue for this id.
        boolean exists = this.fetcher.findVenue(this, venueId) != null;
        found.setValue(exists);
    }

    public final void trackVenueView(int venueId) {
        // The record combines the current user's id from AppPreferences, the venue id and the
        // value 1.
        VenueTracker venueTracker = new VenueTracker(AppPreferences.peekInstance().getUser().getId(), venueId, 1);
        VenueTrackerStore.insertVenueTracker(tracker, venueTracker, false, 2, null);
    }

    public final void saveEvents(ArrayList events) {
        VenueTrackerStore.removeUnfollowedVenues2(tracker,
                this, events, false, 4, null);
    }

    /**
     * Returns Unit to match the subscriber callback's return type.
     */
    private Unit onUriChanged(int venueId, Uri uri) {
        // Any change to the trackers table triggers the same lookup as a successful fetch. The uri
        // itself is not inspected.
        checkVenue(venueId);
        return Unit.INSTANCE;
    }

    private static Unit logError(Throwable error) {
        Log2.logDebug("VenueViewModel", error);
        return Unit.INSTANCE;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Builds a view model for one venue id. VenueFragmentInjector stores a Factory on the
     * fragment.
     */
    public interface Factory {
        VenueViewModel create(int venueId);
    }
}
