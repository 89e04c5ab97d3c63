/*
 * Robolectric check that the Twitter linked-account activity shows a linked account and removes it
 * on disconnect. The account is first linked on the server through connectTwitter, and the
 * server's answer is copied into the local Twitter preferences. Only then is the activity built,
 * so the order of these steps matters. After the disconnect tap, the test polls until the local
 * username is cleared, then fetches the synced accounts to confirm the server dropped the link.
 */
package com.elvavik.activity.providers;

import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.TwitterPreferences;

/**
 * The Twitter linked-account screen (settings, bitcon://settings/twitter): a linked account shows its
 * name, and disconnecting it removes it from the user's account on the server and here.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterLinkedAccountsActivityTest {

    /**
     * Turns a callback-based request into a blocking call that returns the response body or the
     * ApiError, whichever arrives.
     */
    private static Object call(Consumer<ApiCallback> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                answer.set(response.body());
            }

            @Override
            public void onError(Call call, ApiError error) {
                answer.set(error);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Read fresh on each call from the current preferences instance.
     */
    private static TwitterPreferences store() {
        return AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences();
    }

    @Test
    public void disconnectRemovesTheAccountOnTheServerAndHere() throws InterruptedException {
        // A Facebook sign-in supplies the user whose server account the Twitter link is attached
        // to.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        Application app = RuntimeEnvironment.getApplication();
        Object linked = call(c -> BitApiClient.fromContext(app).connectTwitter("dana_live", "tw-token", "tw-secret", 4242L, c));
        // The failure message is the answer's string form, so an ApiError is shown if linking
        // failed.
        assertTrue(String.valueOf(linked), linked instanceof UsersSyncedAccounts);
        // The local store is filled from the server's answer rather than from the request's
        // inputs.
        store().updateAccount(((UsersSyncedAccounts) linked).getTwitter());

        TwitterLinkedAccountsActivity activity = Robolectric.buildActivity(TwitterLinkedAccountsActivity.class,
                TwitterLinkedAccountsActivity.createIntent(app)).setup().get();
        // The label is the fixed prefix followed by the first argument given to connectTwitter.
        assertEquals("Connected as dana_live", activity.loggedInAsView.getText().toString());

        activity.disconnectButton.performClick();
        // A cleared username is the local sign that the disconnect has finished.
        waitFor(() -> store().getTwitterUsername() == null);

        assertNull(store().getTwitterUsername());
        // A separate fetch checks the server side, independent of the local store.
        Object synced = call(c -> BitApiClient.fromContext(app).fetchSyncedAccounts(c));
        assertTrue(synced instanceof UsersSyncedAccounts);
        assertNull(((UsersSyncedAccounts) synced).getTwitter());
    }
}
