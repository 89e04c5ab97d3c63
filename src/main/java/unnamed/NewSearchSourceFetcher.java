/*
 * Chooses one event to offer the user. If calendar sync is on, it first tries a random cached
 * upcoming RSVP. Otherwise, or when that pick fails, it queries live events near the given
 * location. It keeps those happening now whose venue is under 100.0 away, picks the closest, and
 * checks chat permission and the user's checked state. Every outcome reaches listener.onResponse
 * with code 1 and the caller's source bundle, carrying either an event and a null error or a null
 * event and an error.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;

import retrofit2.Call;
import retrofit2.Response;

public final class NewSearchSourceFetcher extends Fetcher {
    public static final Companion Companion = new Companion(null);
    public static final int LOOKUP_LIMIT = 8;
    /**
     * Built in the constructor from the fetcher context; used only for the nearby live search.
     */
    public final BitApiClient repository;

    public NewSearchSourceFetcher(FetcherContext bitContext) {
        super(bitContext);
        BitApiClient bitApiClient = BitApiClient.fromContext(getBitContext().getContext());
        this.repository = bitApiClient;
    }

    public void fetchNearbyEvent(FetcherContext bitContext, Location userLocation, final Bundle source, final Fetcher.OnResponseListener listener) {
        // The cached shortcut runs only when calendar sync is enabled.
        if (AppPreferences.peekInstance().getCalendarSync().isEnabled()) {
            ElvavikDao instance = DatabaseHelper.getInstance(bitContext.getContext());
            List<EventStub> myUpcomingRsvps = instance.getMyUpcomingRsvps();
            EventStub eventStub = null;
            if (myUpcomingRsvps != null) {
                // A null list leaves eventStub null. An empty list also yields null from
                // randomOrNull.
                eventStub = CollectionsKt.randomOrNull(myUpcomingRsvps, Random.Default);
            }
            boolean isChatAllowed = ChatPermissions.isChatAllowed(eventStub);
            Log2.logNotice("NewSearchSourceFetcher", "random cached event = " + eventStub + ", chatAllowed=" + isChatAllowed);
            // The cached event is returned only if it exists, allows chat and has not already been
            // checked for the current user id. In every other case the code falls through to the
            // network query.
            if (eventStub != null && isChatAllowed && !AppPreferences.peekInstance().getRsvpStore().isEventChecked(eventStub.getId(), AppPreferences.peekInstance().getUserId())) {
                listener.onResponse(1, null, eventStub, source);
                return;
            }
        }
        Log2.logWarning("NewSearchSourceFetcher", "making query");
        // Start time is captured so onSuccess can log how many milliseconds the request took.
        final long start = System.currentTimeMillis();
        this.repository.searchNearbyLive(userLocation.getLatitude(), userLocation.getLongitude(), new ApiCallback<SearchResponse>() {
            @Override
            public void onError(Call<SearchResponse> call, ApiError apiError) {
                // A failed request reports the ApiError's throwable and no event.
                listener.onResponse(1, apiError.getThrowable(), null, source);
            }

            @Override
            public void onSuccess(Call<SearchResponse> call, Response<SearchResponse> response) {
                Object eventStubs;
                Log2.logTrace("NewSearchSourceFetcher", "time for response", System.currentTimeMillis() - start);
                SearchResponse searchResponse = response.body();
                // A null body is treated like a missing list and ends in "empty response".
                if (searchResponse != null) {
                    eventStubs = searchResponse.getEventStubs();
                } else {
                    eventStubs = null;
                }
                if (eventStubs != null) {
                    List<EventStub> it = (List) eventStubs;
                    if (!it.isEmpty()) {
                        Iterable events = (Iterable) it;
                        Collection nearby = new ArrayList();
                        // keeps events happening now within 100 of the user
                        for (Object element : events) {
                            EventStub event = (EventStub) element;
                            // The null check on the venue comes before the distance call, which
                            // dereferences the venue. The comparator below relies on this filter,
                            // since every element it sees has a venue.
                            if (DateFormatter.isHappeningNow(event) && event.getVenueStub() != null && DistanceFormatter.distanceMeters(userLocation.getLatitude(), userLocation.getLongitude(), event.getVenueStub().getLatitude(), event.getVenueStub().getLongitude()) < 100.0d) {
                                nearby.add(element);
                            }
                        }
                        // Sorts ascending by distance and takes the first item, or null when
                        // nothing passed the filter. For example, venues at 80.0 and 30.0 yield
                        // the 30.0 event.
                        EventStub found = CollectionsKt.firstOrNull(CollectionsKt.sortedWith((Iterable<EventStub>) nearby, new Comparator<EventStub>() {
                            @Override
                            public final int compare(EventStub t, EventStub t2) {
                                // Distances are recomputed on every comparison rather than cached.
                                return Double.compare((DistanceFormatter.distanceMeters(userLocation.getLatitude(), userLocation.getLongitude(), t.getVenueStub().getLatitude(), t.getVenueStub().getLongitude())), Double.valueOf(DistanceFormatter.distanceMeters(userLocation.getLatitude(), userLocation.getLongitude(), t2.getVenueStub().getLatitude(), t2.getVenueStub().getLongitude())));
                            }
                        }));
                        boolean isChatAllowed = ChatPermissions.isChatAllowed(found);
                        // No nearby event, or chat not allowed, gives an error whose message
                        // includes the chatAllowed flag.
                        if (found == null || !isChatAllowed) {
                            listener.onResponse(1, new Exception("null filters. chatAllowed=" + isChatAllowed), null, source);
                            return;
                        } else if (AppPreferences.peekInstance().getRsvpStore().isEventChecked(found.getId(), AppPreferences.peekInstance().getUserId())) {
                            listener.onResponse(1, new Exception("event already checked"), null, source);
                            return;
                        } else {
                            listener.onResponse(1, null, found, source);
                            return;
                        }
                    }
                }
                // Reached when the body is null, the list is null, or the list is empty.
                listener.onResponse(1, new Exception("empty response"), null, source);
            }
        });
    }

    @Override
    public void getNewData(FetcherContext bitContext, Object caller, Bundle source, Fetcher.OnResponseListener listener) {
        // caller must be a Location; any other type throws ClassCastException.
        fetchNearbyEvent(bitContext, (Location) caller, source, listener);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
