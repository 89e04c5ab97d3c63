/*
 * Schedules the unique job twice under saved Facebook credentials: once with an empty Spotify
 * store, expecting FAILED, then with an id and a refresh token set, expecting SUCCEEDED and the
 * server's synced accounts holding that refresh token. finished() polls WorkManager for the unique
 * work "UpdateSpotifyRefreshTokenTask" until its first entry reaches a final state.
 */
package com.elvavik.library.core.provider.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.BitApiClient;
import unnamed.SpotifyAccountStore;

/**
 * The background job that keeps the server's copy of the Spotify link: it sends the stored link
 * to the stand-in API server, and fails without a request when nothing is linked.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSpotifyRefreshTokenTaskTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void sendsTheStoredLinkAndFailsWithoutOne() throws Exception {
        // Credentials are saved before any job runs, so both runs see a signed-in user.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);

        UpdateSpotifyRefreshTokenTask.scheduleJob();
        assertEquals(WorkInfo.State.FAILED, finished());

        // Fills the store reached through the notification settings; the second run sends these
        // values.
        SpotifyAccountStore account = AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore();
        account.setId("dana.spotify");
        account.setRefreshToken("refresh-1");
        UpdateSpotifyRefreshTokenTask.scheduleJob();
        assertEquals(WorkInfo.State.SUCCEEDED, finished());

        BitApi api = BitApiClient.fromContext(context).bitApi;
        // Reads the server's copy synchronously, to show that the job's request carried the
        // refresh token.
        UsersSyncedAccounts stored = api.fetchUsersSyncedAccountsV3().execute().body();
        assertEquals("refresh-1", stored.getSpotify().getRefreshToken());
    }

    private WorkInfo.State finished() throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        // A 20 second wall-clock deadline, polled every 50 ms.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            // Idling the main looper lets main-thread work posted by WorkManager run between
            // polls.
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("UpdateSpotifyRefreshTokenTask").get();
            // Only the first entry is read; isFinished covers SUCCEEDED, FAILED and CANCELLED.
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0).getState();
            }
            Thread.sleep(50);
        }
        // On timeout this fails the test; the return after it only meets the method's return type.
        assertTrue("the job did not finish", false);
        return null;
    }
}
