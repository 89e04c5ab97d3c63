/*
 * Robolectric checks of the Last.fm linked-account activity against the API server. open signs in,
 * types a username and taps connect without waiting, so each case waits for its own signal: a
 * started activity for a known name, or a toast for an unknown one. fetchSyncedAccounts turns the
 * client's callback into a blocking call, and the first case retries it until the server lists the
 * Last.fm account.
 */
package com.elvavik.activity.providers;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;

/**
 * The Last.fm linked-account screen: a Last.fm username is checked with Last.fm, linked to the
 * user's account on the server, and the music scan starts; a name Last.fm doesn't know links
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LastfmLinkedAccountActivityTest {

    /**
     * Blocks until the request answers and returns the synced accounts. It returns null when the
     * answer was an ApiError or another body type, so callers can simply retry.
     */
    private static UsersSyncedAccounts fetchSyncedAccounts(Application app) throws InterruptedException {
        // Holds the body or the ApiError from whichever callback runs, readable from the waiting
        // thread.
        AtomicReference<Object> answer = new AtomicReference<>();
        BitApiClient.fromContext(app).fetchSyncedAccounts(new ApiCallback() {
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
        // The instanceof check tells a successful body from a stored ApiError, which is returned
        // as null.
        return answer.get() instanceof UsersSyncedAccounts ? (UsersSyncedAccounts) answer.get() : null;
    }

    /**
     * Signs in first, because linking attaches the name to the signed-in user's server account.
     * The username goes into the field named emailInput. The method returns right after the tap,
     * before any answer arrives.
     */
    private static LastfmLinkedAccountActivity open(String username) {
        signInAsDana();
        Application app = RuntimeEnvironment.getApplication();
        LastfmLinkedAccountActivity activity = Robolectric.buildActivity(LastfmLinkedAccountActivity.class,
                LastfmLinkedAccountActivity.createIntent(app)).setup().get();
        activity.emailInput.getEditText().setText(username);
        activity.connectButton.performClick();
        return activity;
    }

    @Test
    public void usernameLinksTheAccountOnTheServerAndStartsTheScan() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LastfmLinkedAccountActivity activity = open("dana_listens");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still receives it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent scan = shadowOf(app).getNextStartedActivity();
        assertNotNull("no scan started", scan);
        assertEquals(MusicScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("dana_listens", activity.loggedInUsernameView.getText().toString());

        // The server now holds the Last.fm account among the user's synced accounts.
        UsersSyncedAccounts synced = null;
        // Up to 50 fetches, stopping at the first one that lists a Last.fm account. This allows
        // for the server link finishing after the scan screen was already started.
        for (int i = 0; i < 50 && (synced == null || synced.getLastfm() == null); i++) {
            synced = fetchSyncedAccounts(app);
        }
        // The ternary avoids a NullPointerException when every attempt returned null, so the
        // failure reads as this message.
        assertNotNull("the server has no Last.fm account", synced == null ? null : synced.getLastfm());
        assertEquals("dana_listens", synced.getLastfm().getUsername());
    }

    @Test
    public void unknownUsernameLinksNothing() throws InterruptedException {
        LastfmLinkedAccountActivity activity = open("nobody_at_all");
        // The toast marks that the check with Last.fm has finished; only then is the state
        // asserted.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertFalse(AppPreferences.peekInstance().getNotificationStore().getLastFmAccount().isLinked());
        assertFalse(activity.isConnected());
        // A null peek means no activity was started at all, so no music scan was launched.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
