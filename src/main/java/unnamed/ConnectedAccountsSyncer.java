/*
 * Applies a snapshot of the user's linked accounts to the stored settings, then reports which
 * syncable services are active. The Spotify and Last.fm stores report through their update methods
 * whether anything changed, and fresh account data is fetched only in that case. Twitter and
 * Google Music accounts are stored whenever they are present. The report lists the labels of the
 * services that are both enabled and checked.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.provider.spotify.SpotifyAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectedAccountsSyncer implements AccountSyncListener {

    @Override
    public void syncAccounts(Context context, UsersSyncedAccounts usersSyncedAccounts, Bundle bundle) {
        AppSettings appSettings = AppPreferences.peekInstance().getNotificationStore();
        // When this flag is true, the Spotify branch below is skipped entirely, including the
        // store update. A missing bundle counts as false.
        boolean fromMeResponse = bundle != null && bundle.getBoolean("from_me_response", false);

        // Get current spotify user and save to preferences
        if (usersSyncedAccounts.getSpotify() != null && !fromMeResponse && appSettings.getSpotifyStore().updateSpotifyAccount(usersSyncedAccounts.getSpotify())) {
            new SpotifyAuthHelper().getUpdatedAuthTokenAndUserInfo(context);
        }

        if (usersSyncedAccounts.getLastfm() != null && appSettings.getLastFmStore().updateLastFmAccount(usersSyncedAccounts.getLastfm())) {
            LastFmClient.fetchUserInfoWithoutSave(context, appSettings.getLastFmStore().getLastFmUsername(), null);
        }

        if (usersSyncedAccounts.getTwitter() != null) {
            appSettings.getTwitterStore().updateAccount(usersSyncedAccounts.getTwitter());
        }

        if (usersSyncedAccounts.getGoogleMusic() != null) {
            appSettings.getGoogleMusicStore().setGoogleMusicAccount(usersSyncedAccounts.getGoogleMusic());
        }

        // The report is sent even when this list ends up empty.
        List<String> syncedServiceNames = new ArrayList<>();
        for (Toggleable toggleable : appSettings.getSyncableServices()) {
            if (toggleable.isEnabled() && toggleable.isChecked()) {
                syncedServiceNames.add(toggleable.getLabel());
            }
        }
        Analytics.getInstance().getAccountsReporter().reportSyncedAccounts(context, syncedServiceNames, true);
    }
}
