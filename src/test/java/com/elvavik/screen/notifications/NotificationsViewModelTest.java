package com.elvavik.screen.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.BitApiClient;
import unnamed.GsonProvider;
import unnamed.NotificationRepository;

/**
 * The notifications screen's data: signed in as a user of the stand-in API server, the view model
 * asks for the notifications as it is built, the answer is stored, and the stored groups come out
 * as the list that the screen shows; the unread badge is then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsViewModelTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void signedInUserSeesTheirNotifications() throws InterruptedException {
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        // Dana (user 1 of the server's data) signs in with her Facebook account.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        NotificationsFetcher fetcher = new NotificationsFetcher(client, DatabaseHelper.getInstance(context),
                AppPreferences.peekInstance().getMediaStore(), Schedulers.io());

        NotificationRepository.getInstance().setUnreadCount(5);
        NotificationsViewModel viewModel = new NotificationsViewModel(fetcher);
        TestObserver<List<ActivityFeedGroup>> shown = viewModel.getNotifications().test();

        // The stored list (empty at first) comes first, then the list read again once the answer
        // has been stored.
        long deadline = System.currentTimeMillis() + 20_000;
        while ((shown.values().isEmpty() || shown.values().get(shown.values().size() - 1).isEmpty())
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<ActivityFeedGroup> groups = shown.values().get(shown.values().size() - 1);
        assertFalse(groups.isEmpty());
        for (ActivityFeedGroup group : groups) {
            assertTrue(group.getActivities().size() > 0);
        }
        // Once the list has come, the unread badge is cleared.
        assertEquals(Integer.valueOf(0), NotificationRepository.getInstance().observeUnreadCount().blockingFirst());
    }
}
