/*
 * Runs the push-token path through WorkManager with Robolectric. A sign-in is stored, the network
 * is marked online, and either the listener's onNewToken or a direct schedule enqueues the
 * registration job. finished polls the job's WorkInfo by tag until it reaches a final state. With
 * the notification permission, the job succeeds, the token and the save flag are stored, and the
 * device record that me/device returns carries the token. Without the permission, the job fails,
 * the token is still kept and the save flag stays false.
 */
package com.elvavik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elvavik.library.core.preference.Credentials;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import unnamed.BitApiClient;
import unnamed.BitPreferences;

/**
 * A new push token (Firebase hands it to NotificationListenerService) is registered in the
 * background: the token is kept and the device, with the token, reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTokenRegistrationServiceTest {

    /**
     * Typed as Application because grantPermissions is called on the application's shadow.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    @Test
    public void aNewTokenReachesTheServerWithTheDevice() throws Exception {
        // Stored before the job runs, so the job's request is made as a signed-in user.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        // Without this grant the job fails, as the second test shows.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The job waits on a network constraint; without a validated network it would stay
        // enqueued and finished would time out.
        online();

        Robolectric.buildService(NotificationListenerService.class).create().get().onNewToken("token-42");

        assertEquals(WorkInfo.State.SUCCEEDED, finished());
        assertEquals("token-42", BitPreferences.getExistingInstance().getDeviceNotificationToken(false));
        assertTrue(BitPreferences.getExistingInstance().getSaveNotificationToken());

        // The shared Retrofit's call factory and base URL make the GET go through the same client
        // and server as the app.
        Retrofit retrofit = BitApiClient.getSharedRetrofit();
        Call call = retrofit.callFactory().newCall(new Request.Builder().url(retrofit.baseUrl().resolve("me/device")).build());
        try (Response response = call.execute()) {
            JsonObject device = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The token is read from android.push_registration_id in the device JSON.
            assertEquals("token-42", device.getAsJsonObject("android").get("push_registration_id").getAsString());
        }
    }

    @Test
    public void withoutTheNotificationPermissionTheTokenIsKeptButNotSent() throws Exception {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        online();

        NotificationTokenRegistrationService.schedule("token-43");

        assertEquals(WorkInfo.State.FAILED, finished());
        assertEquals("token-43", BitPreferences.getExistingInstance().getDeviceNotificationToken(false));
        assertFalse(BitPreferences.getExistingInstance().getSaveNotificationToken());
    }

    /** The device is on a validated network, so the job's network constraint is met. */
    private void online() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Reads the first WorkInfo under the job's tag and returns its state once finished: SUCCEEDED,
     * FAILED or CANCELLED. Each round idles the main looper so WorkManager's main-thread steps
     * run.
     */
    private WorkInfo.State finished() throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = workManager.getWorkInfosByTag("NotificationTokenRegistrationService").get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0).getState();
            }
            Thread.sleep(50);
        }
        // After 20 seconds the test fails here, so the return below is never reached.
        assertTrue("the job did not finish", false);
        return null;
    }
}
