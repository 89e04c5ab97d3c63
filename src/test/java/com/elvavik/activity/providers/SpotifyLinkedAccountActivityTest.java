/*
 * Robolectric check that disconnecting on the Spotify linked-account activity clears the link both
 * locally and on the server. open links ACCOUNT on the server, copies it into the local Spotify
 * store, and only then builds the activity, so it starts in the connected state. call wraps any
 * client request into a blocking call that returns the body or the ApiError, and callers tell them
 * apart with instanceof.
 */
package com.elvavik.activity.providers;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.SpotifyAccountStore;

/**
 * The Spotify linked-account screen: a linked account shows its name, and disconnecting it removes
 * it from the user's account on the server and here.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyLinkedAccountActivityTest {

    /**
     * The third value is the one the screen shows as the account name, as the assertion in the
     * test confirms.
     */
    private static final SpotifyAccountAuthInfo ACCOUNT = new SpotifyAccountAuthInfo("sp-77", "sp-refresh", "Dana on Spotify");

    /**
     * Passes a callback to the request, waits until either callback has stored a value, and
     * returns it. The result is the response body or an ApiError, so callers must check its type.
     */
    private static Object call(java.util.function.Consumer<ApiCallback> request) throws InterruptedException {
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

    private static SpotifyLinkedAccountActivity open() throws InterruptedException {
        signInAsDana();
        Application app = RuntimeEnvironment.getApplication();
        // Asserting the type makes an ApiError from the server fail the test here, during setup.
        assertTrue(call(c -> BitApiClient.fromContext(app).connectSpotify(ACCOUNT, false, c)) instanceof UsersSyncedAccounts);
        // Both the server and the local store hold the account before the activity is created.
        store().updateSpotifyAccount(ACCOUNT);
        return Robolectric.buildActivity(SpotifyLinkedAccountActivity.class,
                SpotifyLinkedAccountActivity.createIntent(app)).setup().get();
    }

    /**
     * Looked up on each call, so every check reads the current preferences instance.
     */
    private static SpotifyAccountStore store() {
        return AppPreferences.peekInstance().getNotificationStore().getSpotifyAccountStore();
    }

    @Test
    public void disconnectRemovesTheAccountOnTheServerAndHere() throws InterruptedException {
        SpotifyLinkedAccountActivity activity = open();
        assertTrue(activity.isConnected());
        assertEquals("Dana on Spotify", activity.loggedInUsernameView.getText().toString());

        // The disconnect handler is invoked directly, and the test polls the local store, since
        // the link is not cleared by the time the call returns.
        activity.onDisconnectRequested();
        waitFor(() -> !store().isLinked());

        assertFalse(activity.isConnected());
        // A fresh fetch confirms the account is gone on the server too, not only in the local
        // store.
        Object synced = call(c -> BitApiClient.fromContext(RuntimeEnvironment.getApplication()).fetchSyncedAccounts(c));
        assertTrue(synced instanceof UsersSyncedAccounts);
        assertNull(((UsersSyncedAccounts) synced).getSpotify());
    }
}
