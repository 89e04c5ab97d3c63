package com.elvavik.library.core.ppv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The task that a ticket purchase's confirmation schedules: through the app's WorkManager it
 * fetches the signed-in user's pay-per-view accesses from the stand-in API server and stores them;
 * a fetch that fails (the server is gone) fails the work and leaves the stored accesses as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPpvAccessesTaskTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final Set<UUID> seen = new HashSet<>();

    @Test
    public void storesTheUsersAccessesAndKeepsThemWhenTheFetchFails() throws Exception {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        online();

        GetPpvAccessesTask.scheduleTask();
        assertEquals(WorkInfo.State.SUCCEEDED, finished());
        assertEquals(Arrays.asList(314, 341), storedAccesses());

        stubs.api.ApiServer.get().stop();
        GetPpvAccessesTask.scheduleTask();
        assertEquals(WorkInfo.State.FAILED, finished());
        assertEquals(Arrays.asList(314, 341), storedAccesses());
    }

    private List<Integer> storedAccesses() {
        List<Integer> ids = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.get().getContentResolver(context).query(Tables.PpvAccesses.CONTENT_URI,
                null, null, null, "event_id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(cursor.getColumnIndexOrThrow("event_id")));
            }
        }
        return ids;
    }

    /** The device is on a validated network, so the task's network constraint is met. */
    private void online() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The state of the next run that finishes (runs already reported are skipped). */
    private WorkInfo.State finished() throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (WorkInfo info : workManager.getWorkInfosForUniqueWork("GetPpvAccessesTask").get()) {
                if (info.getState().isFinished() && seen.add(info.getId())) {
                    return info.getState();
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the task did not finish", false);
        return null;
    }
}
