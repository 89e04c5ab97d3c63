/*
 * Each test starts the local API server and builds an EventCache for one event id around a shared
 * EventStore and a trampoline scheduler. It then calls refreshData with the cache's own getCache
 * result and blocks on it. The success test reads the event back through peek and checks it is not
 * disk-expired, while the failure test checks the store holds nothing for that id.
 */
package com.elvavik.library.artist_events_ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.BitApiClient;
import unnamed.EventStore;
import unnamed.EventsApiService;

/**
 * The event screen's cache: a refresh fetches the event from the stand-in API server and stores
 * it, and the cache then reads it back from the database; an unknown event stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCacheTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Kept as a field so the failure test can query the same store the cache would have written
     * to.
     */
    private final EventStore store = new EventStore();

    private EventCache cache(int eventId) {
        // Started before the cache exists so that refreshData has a server to answer it.
        stubs.api.ApiServer.start();
        AppPreferences preferences = AppPreferences.peekInstance();
        return new EventCache(eventId, app, preferences,
                new EventsApiService(BitApiClient.getSharedRetrofit(), preferences), store, Schedulers.trampoline());
    }

    @Test
    public void refreshStoresTheServersEventAndTheCacheReadsItBack() {
        EventCache cache = cache(301);

        cache.refreshData(cache.getCache()).blockingGet();

        Event event = cache.getCache().peek();
        assertEquals("The Paper Lanterns with Ivy Marsh", event.getTitle());
        // An event that has just been stored does not count as expired.
        assertFalse(cache.isDiskExpired(event));
    }

    @Test
    public void anUnknownEventFailsTheRefreshAndStoresNothing() {
        EventCache cache = cache(999999);

        // blockingGet rethrows the Single's error as a RuntimeException, wrapping it if the error
        // is checked.
        assertThrows(RuntimeException.class, () -> cache.refreshData(cache.getCache()).blockingGet());
        assertNull(store.loadEvent(app, 999999));
    }
}
