/*
 * Decides, from the connections response passed in the intent, whether to send a tracked-artists
 * broadcast. It needs at least 14 days since the last check and a session count of at least three.
 * Ten or more tracked artists send broadcast code 1; fewer update the counts in
 * TrackedArtistsPrefs and may send code 0.
 */
package com.elvavik.service;

import android.content.Intent;

import com.elvavik.database.DatabaseHelper;
import com.elvavik.n.AppSession;
import com.elvavik.n.TrackedArtistsPrefs;
import com.elvavik.object.GetConnectionsResponse;
import com.elvavik.view.AppBroadcasts;

public class ManageTrackedArtistsService extends BaseIntentService {
    public ManageTrackedArtistsService() {
        super("com.elvavik.thread.manage_tracked_artists");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GetConnectionsResponse response = intent.getParcelableExtra("connections_response");
        updateTrackedArtists(response);
    }

    private void updateTrackedArtists(GetConnectionsResponse response) {
        long lastRequestTime = AppSession.getInstance().getTrackedArtistsPrefs().getLastCheckTime();
        int requestCount = AppSession.getInstance().getTrackedArtistsPrefs().getSessionCount();

        // At least 14 days since the last check
        if (lastRequestTime + 1209600000L < System.currentTimeMillis()) {
            if (requestCount >= 3) {
                int artistCount = response.getArtists().getTrackedArtists().size();

                if (artistCount >= 10) {
                    // This branch leaves the prefs unchanged, so the same check passes again on
                    // later runs.
                    sendBroadcast(AppBroadcasts.createIntent(1));
                } else {
                    TrackedArtistsPrefs prefs = AppSession.getInstance().getTrackedArtistsPrefs();
                    prefs.setTrackedArtistCount(artistCount);
                    // Read before the increment: a shown count of 9 still passes the < 10 test
                    // below and is stored as 10, which blocks the next showing.
                    int currentCount = prefs.getShownCount();
                    prefs.incrementShownCount();
                    prefs.setLastCheckTime(System.currentTimeMillis());
                    prefs.resetSessionCount();

                    // The local database count of tracked artists must also be 50 or fewer.
                    if (currentCount < 10 && DatabaseHelper.getInstance(this).getMyTrackedArtistsCount() <= 50) {
                        sendBroadcast(AppBroadcasts.createIntent(0));
                    }
                }
            }
        }
    }
}
