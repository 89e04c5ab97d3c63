/*
 * Builds an ArtistEventsViewModel whose data collaborators (event cache, RSVP manager,
 * subscriptions, artist tracking, hotel city lookup) all use the shared Retrofit. The navigation,
 * player and chat interfaces are dynamic proxies. Each test subscribes to the view model's
 * observables and then polls with await, because loads run on background schedulers. The first
 * test checks the loaded event and that rows and an RSVP state were emitted. The second records
 * every emitted RSVP status, so it can see a change appear at once and later see the status that
 * was showing before it return.
 */
package com.elvavik.library.artist_events_ui.event;

import static com.elvavik.TestScreens.setNoFeatureFlags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.artist_events_ui.event.api.EventsApi;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.net.EventPlaybackApi;
import com.elvavik.library.core.net.kayak.KayakApiService;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.subscription.api.SubscriptionsInfoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Supplier;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Retrofit;
import unnamed.Analytics;
import unnamed.BitApiClient;
import unnamed.EventActions;
import unnamed.EventPageSettings;
import unnamed.EventStore;
import unnamed.EventsApiService;
import unnamed.IEventRepository;
import unnamed.KayakCityIdFetcher;
import unnamed.LiveChatActions;
import unnamed.MediaActions;
import unnamed.MerchService;
import unnamed.NotificationPreferences;
import unnamed.NotificationSettingsRepository;
import unnamed.ReviewFetcher;
import unnamed.RsvpManager;
import unnamed.SubscriptionRepository;
import unnamed.TrackerState;

/**
 * The event screen's view model: it loads the event from the stand-in API server and builds the
 * screen's rows and buttons from it; an RSVP shows at once and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistEventsViewModelTest {

    /**
     * The Robolectric application context, used for the view model, the database and the
     * preferences.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The app's collaborators that the screen's callers hand in (navigation, player, chat). */
    @SuppressWarnings("unchecked")
    private <T> T callerSide(Class<T> type) {
        // This review fetcher's update stream never emits and its fetch does nothing, so no
        // reviews reach the screen.
        ReviewFetcher reviews = new ReviewFetcher() {
            @Override public Observable<? extends unnamed.ResponseSupplier> getUpdateObservable() { return Observable.never(); }
            @Override public void fetch(com.elvavik.library.core.model.ApiCall request) { }
        };
        // Every interface call on the proxy goes through this handler. getViewOptions returns page
        // settings built from (true, false) and the current feature flags. getSources returns
        // sources that give back the silent review fetcher above.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getViewOptions":
                    return new EventPageSettings(true, false, Analytics.getInstance().getFeatureFlags());
                case "getSources":
                    return (EventActions.EventSources) () -> reviews;
                default:
                    // A proxy that returns null from a method declared boolean throws a
                    // NullPointerException on unboxing, so boolean methods get Boolean.FALSE and
                    // every other method gets null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private ArtistEventsViewModel viewModel(int eventId) {
        // Stores visitor credentials under a fixed id before anything below reads the preferences
        // or builds requests.
        Credentials.forVisitor("visitor-event-screen").saveAndReset(false);
        // No remote settings: nothing at the start sets the feature flags yet (remote config is not
        // joined), so the hotel row uses its default service.
        setNoFeatureFlags();
        AppPreferences preferences = AppPreferences.peekInstance();
        Retrofit retrofit = BitApiClient.getSharedRetrofit();
        // One fresh store per view model, captured by the event cache factory below.
        EventStore store = new EventStore();
        // Each factory receives the id the view model passes in. The event cache runs on
        // Schedulers.io, so results arrive off the test thread, which is why the tests poll.
        return new ArtistEventsViewModel(app, eventId, null, null,
                callerSide(MediaActions.class), callerSide(EventActions.class), callerSide(IEventRepository.class),
                callerSide(LiveChatActions.class), preferences,
                new SubscriptionRepository(retrofit.create(SubscriptionsInfoApi.class)),
                DatabaseHelper.getInstance(app), channelId -> null, retrofit.create(EventPlaybackApi.class),
                NotificationSettingsRepository.create(new NotificationPreferences(app)),
                id -> new EventCache(id, app, preferences, new EventsApiService(retrofit, preferences), store, Schedulers.io()),
                id -> new RsvpManager(id, retrofit.create(EventsApi.class)),
                MerchService::new,
                artistId -> new TrackerState(artistId, BitApiClient.getSharedBitApi()),
                () -> new KayakCityIdFetcher(retrofit.create(KayakApiService.class), null));
    }

    /**
     * Tries up to 500 rounds, idling the main looper and sleeping 20 ms each time, which gives
     * about 10 seconds plus the work done. It returns the supplier's last value, which may still
     * be null. Callers that test a condition return TRUE or null, so null means "not yet".
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value.get();
    }

    @Test
    public void loadsTheServersEventAndBuildsTheScreensRowsAndButtons() throws InterruptedException {
        ArtistEventsViewModel viewModel = viewModel(301);
        // One-element arrays let the subscriber lambdas store results, since lambdas can only
        // capture effectively final locals.
        List<?>[] rows = new List<?>[1];
        EventRsvpState[] rsvp = new EventRsvpState[1];
        viewModel.getEventDetailsListObservable().subscribe(list -> rows[0] = list);
        viewModel.getRsvpCtaObservable().subscribe(state -> rsvp[0] = state);

        Event event = await(viewModel::getEvent);
        // Waits until both subscriptions have received at least one value.
        await(() -> rows[0] != null && rsvp[0] != null ? Boolean.TRUE : null);

        assertEquals("The Paper Lanterns with Ivy Marsh", event.getTitle());
        assertFalse(rows[0].isEmpty());
        // Once the event has loaded, the first row is no longer a loading placeholder.
        assertFalse(rows[0].get(0) instanceof ArtistEventItem.Placeholder);
        assertNotNull(rsvp[0]);
    }

    @Test
    public void anRsvpShowsAtOnceAndOneThatTheServerRefusesIsTakenBack() throws InterruptedException {
        ArtistEventsViewModel viewModel = viewModel(301);
        // A copy-on-write list, because emissions can arrive on another thread while the test
        // thread reads the list.
        List<Integer> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        viewModel.getEventObservable().subscribe(event -> shown.add(event.getRsvpStatus()));
        viewModel.updateEvent();
        Event before = await(viewModel::getEvent);
        assertNotNull(before);
        // Keeps the status that was showing before the changes, which the refused update is
        // expected to end on.
        int own = before.getRsvpStatus();

        // The new status is expected on the view model's event straight away, before the server
        // answers.
        viewModel.updateRsvp(2, "");
        assertNotNull(await(() -> viewModel.getEvent().getRsvpStatus() == 2 ? Boolean.TRUE : null));

        // 3 (hidden) has no status that the server takes: it answers 422 and the status goes back.
        viewModel.updateRsvp(3, "");
        // Passes once status 3 has been emitted at some point and the latest emission equals the
        // saved status. For example, with a saved status of 1, an emitted run of 1, 2, 3, 1 ends
        // on 1 and passes.
        assertNotNull(await(() -> shown.size() >= 2 && shown.get(shown.size() - 1) == own
                && shown.contains(3) ? Boolean.TRUE : null));
    }
}
