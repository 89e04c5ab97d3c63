/*
 * Drives VenueViewModel against a server. Each test builds the view model for a venue id,
 * subscribes a TestObserver to its events observable, and polls until the wanted value arrives
 * before asserting on it. The last two tests skip the view model and run JSON through
 * GsonProvider's Gson: one stores a venue response in the database and reads it back, and the
 * other parses a bare venue.
 */
package com.elvavik.library.artist_events_ui.venue;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.ContentResolverAdapter;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.model.venue.VenueDetailResponse;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.observers.TestObserver;
import unnamed.BitApiClient;
import unnamed.GsonProvider;
import unnamed.VenueTrackerStore;

/**
 * The venue screen's data: its view model loads the venue and its upcoming events from the
 * stand-in API server, and tracking the venue reaches the server and shows as tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueViewModelTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Builds the view model for one venue id with a VenueTrackerStore over the app's content
     * resolver; every test passes null as the third argument.
     */
    private VenueViewModel viewModel(int venueId) {
        return new VenueViewModel(venueId, app, null,
                new VenueTrackerStore(new ContentResolverAdapter(app.getContentResolver())));
    }

    /**
     * Polls for up to 20 seconds, running pending main-looper tasks and sleeping 20 ms between
     * checks, so results posted back to the main thread get delivered. At the deadline it returns
     * quietly, and the assertions that follow report a timeout as an ordinary failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void venueShowsItsNameAndUpcomingEventsFromTheServer() throws InterruptedException {
        // The server is started before the view model is built, and the observer then waits on the
        // load that the view model begins.
        stubs.api.ApiServer.start();
        VenueViewModel viewModel = viewModel(203);
        TestObserver<VenueDetail> venues = viewModel.getEventsObservable().test();

        // The wait needs the latest emitted venue to carry a non-null events list, not just any
        // emission, so the assertions below read that same last value.
        waitFor(() -> !venues.values().isEmpty() && venues.values().get(venues.values().size() - 1).getEvents() != null);

        VenueDetail venue = venues.values().get(venues.values().size() - 1);
        assertEquals("Crescent Theater", venue.getName());
        List<String> titles = new ArrayList<>();
        for (EventStub event : venue.getEvents()) {
            titles.add(event.getTitle());
        }
        // Only the venue's events that lie ahead are listed.
        assertEquals(3, titles.size());
        assertTrue(titles.toString(), titles.contains("Ivy Marsh"));
    }

    @Test
    public void trackingTheVenueReachesTheServerAndShowsAsTracked() throws Exception {
        // Signs in and sets user id 1 before the view model exists, so the later track call is
        // made for that user.
        signInAsDana();
        AppPreferences.peekInstance().setUserId(1);
        VenueViewModel viewModel = viewModel(203);
        TestObserver<VenueDetail> venues = viewModel.getEventsObservable().test();
        waitFor(() -> !venues.values().isEmpty());
        // Before tracking, found is false once the first venue has arrived.
        assertEquals(Boolean.FALSE, viewModel.getFound().getValue());

        // Tracks the venue by its own id with the "track" action; found turning true is the signal
        // the wait below looks for.
        viewModel.updateEvents(Collections.singletonList(203), "track");
        waitFor(() -> Boolean.TRUE.equals(viewModel.getFound().getValue()));

        assertEquals(Boolean.TRUE, viewModel.getFound().getValue());
        // The server now lists the venue among the user's tracked venues.
        List<Integer> tracked = new ArrayList<>();
        // Asks the server directly with a synchronous execute call, so the check does not rest
        // only on the view model's own flag.
        for (VenueStub stub : BitApiClient.getSharedBitApi().getTrackedVenue().execute().body().getVenues()) {
            tracked.add(stub.getId());
        }
        assertTrue(tracked.toString(), tracked.contains(203));
    }

    @Test
    public void anUnknownVenueEndsLoadingWithoutAVenue() throws InterruptedException {
        stubs.api.ApiServer.start();
        // No venue is expected for id 999, so only loading ends. The test waits for a false
        // loading value and then checks that no venue was emitted.
        VenueViewModel viewModel = viewModel(999);
        TestObserver<VenueDetail> venues = viewModel.getEventsObservable().test();
        TestObserver<Boolean> loading = viewModel.getLoadingObservable().test();

        waitFor(() -> loading.values().contains(Boolean.FALSE));

        assertTrue(loading.values().contains(Boolean.FALSE));
        assertTrue(venues.values().isEmpty());
    }

    /** The venue's links from the web answer are stored with it and read back with the cached venue. */
    @Test
    public void aVenuesLinksFromTheServerAreKeptInTheDatabase() {
        VenueDetailResponse response = GsonProvider.getGson().fromJson("{\"venue\":{\"id\":216,\"name\":\"Loft\","
                + "\"links\":[{\"type\":\"website\",\"url\":\"https://loft.example\"}]},\"events\":[]}", VenueDetailResponse.class);
        // The database is read immediately after handleResponseSync returns, with no waiting, so
        // the venue and its links must already be stored by then.
        response.handleResponseSync(app, null);

        VenueDetail venue = DatabaseHelper.getInstance(app).getVenueDetail(216, false);
        assertEquals(1, venue.getMediaLinks().size());
        assertEquals("https://loft.example", venue.getMediaLinks().get(0).getUrl());
    }

    @Test
    public void aVenueWithOnlyACityIsPlacedInThatCity() {
        // The JSON has a city but no other location field, and getLocation must return just that
        // city.
        VenueDetail venue = GsonProvider.getGson().fromJson("{\"id\":216,\"name\":\"Loft\",\"city\":\"Oslo\"}", VenueDetail.class);

        assertEquals("Oslo", venue.getLocation());
    }
}
