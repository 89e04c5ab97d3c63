/*
 * Checks that the app's start leaves both preference singletons and the analytics syncer in place,
 * and that linked-account answers end up in the per-service stores of the notification settings.
 * Every store is read through AppPreferences.peekInstance(), so each test depends on the start
 * having created that instance. One test goes through the API client and its blocking Rx call; the
 * other hands a UsersSyncedAccounts straight to the syncer.
 */
package com.elvavik.library.core.provider;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.v3.accounts.LastfmAccountInfo;
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.BitApiClient;
import unnamed.BitPreferences;

/**
 * Linked accounts: what the app sets up at start, and a synced-accounts answer of the stand-in API
 * server stored in the account stores as the app's own sync handler does it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncedAccountsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void startOpensThePreferencesAndHandsAnalyticsTheSyncer() {
        assertNotNull(AppPreferences.peekInstance());
        // A second AppPreferences type, from the unnamed package, is checked alongside the core
        // one; both must exist after start.
        assertNotNull(unnamed.AppPreferences.Companion.requireInstance());
        assertNotNull(BitPreferences.getExistingInstance());
        // The third test reaches this same syncer through the same accessor and calls it directly.
        assertNotNull(Analytics.getInstance().getSyncedAccountsManager());
    }

    @Test
    public void linkedAccountsFromTheServerAreStored() {
        // Signing in comes first; the update calls below are made for that user.
        signInAsDana();
        BitApiClient client = BitApiClient.fromContext(context);
        AppSettings settings = AppPreferences.peekInstance().getNotificationStore();

        // blockingGet waits for the single to finish, so the store check two lines down already
        // sees the stored name.
        UsersSyncedAccounts answer = client.updateSyncedAccountRx(new LastfmAccountInfo("dana_fm"), false).blockingGet();
        assertEquals("dana_fm", answer.getLastfm().getUsername());
        assertEquals("dana_fm", settings.getLastFmStore().getLastFmUsername());

        // Of this Twitter info, only the username and token are checked below.
        client.updateSyncedAccountRx(new TwitterAccountInfo("dana_tw", "tw-token", "tw-secret", "77", null, null, null), false)
                .blockingGet();
        assertEquals("dana_tw", settings.getTwitterStore().getTwitterUsername());
        assertEquals("tw-token", settings.getTwitterStore().getTwitterToken());
        // The Last.fm link is kept.
        assertEquals("dana_fm", settings.getLastFmStore().getLastFmUsername());
    }

    @Test
    public void anAccountWithoutNameUnlinksIt() {
        AppSettings settings = AppPreferences.peekInstance().getNotificationStore();
        // Seeding a name lets the test show that the sync clears it, not merely that it was never
        // set.
        settings.getLastFmStore().setLastFmUsername("old_name");

        // Of the eight constructor slots, only the fourth is filled, with a Last.fm info whose
        // name is null; the last argument to syncAccounts is null.
        Analytics.getInstance().getSyncedAccountsManager().syncAccounts(context,
                new UsersSyncedAccounts(null, null, null, new LastfmAccountInfo(null), null, null, null, null), null);

        assertNull(settings.getLastFmStore().getLastFmUsername());
    }
}
