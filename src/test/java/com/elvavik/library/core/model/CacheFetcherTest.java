package com.elvavik.library.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.observers.TestObserver;

import unnamed.CacheExpiry;
import unnamed.TrackedVenuesFetcher;

/**
 * A cache fetcher (the tracked venues one) against the stand-in API server: once its data has
 * expired it asks the server, stores the answer and sends what is stored; while the data is fresh
 * it sends the stored data without asking; a refresh always asks.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheFetcherTest {

    private static final int REFRESH = 1;
    private static final int UPDATE_IF_EXPIRED = 3;

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void servesTheCacheWhileFreshAndFetchesOnceExpired() throws InterruptedException {
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        // Dana (user 1 of the server's data) tracks two venues.
        AppPreferences.peekInstance().setUserId(1);
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        CacheExpiry expiry = AppPreferences.peekInstance().getMediaStore();
        expiry.setNextVenueFetchTime(0);

        TrackedVenuesFetcher fetcher = new TrackedVenuesFetcher(() -> context, null);
        TestObserver<Fetcher.Update<List>> updates = fetcher.getUpdateObservable().test();

        fetcher.fetch(UPDATE_IF_EXPIRED);
        assertTrue(fetcher.isFetchingNewData());
        waitFor(() -> lastSize(updates) == 2);
        assertTrue(expiry.getNextVenueFetchTime() > System.currentTimeMillis());

        int before = updates.values().size();
        fetcher.fetch(UPDATE_IF_EXPIRED);
        assertFalse(fetcher.isFetchingNewData());
        waitFor(() -> updates.values().size() > before);
        assertEquals(2, lastSize(updates));

        fetcher.fetch(REFRESH);
        assertTrue(fetcher.isFetchingNewData());
    }

    private static int lastSize(TestObserver<Fetcher.Update<List>> updates) {
        List<Fetcher.Update<List>> values = updates.values();
        if (values.isEmpty()) {
            return -1;
        }
        List response = values.get(values.size() - 1).response();
        return response == null ? -1 : response.size();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
