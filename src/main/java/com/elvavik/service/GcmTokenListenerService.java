/*
 * Reacts to an InstanceID token refresh by starting GcmRegistrationService, which fetches the new
 * token and sends it to the server.
 */
package com.elvavik.service;

import android.content.Intent;

import com.elvavik.r.Logger;
import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmTokenListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Logger.log((Object) "token refreshed, call registration to get new token and send to our API");
        startService(new Intent(this, GcmRegistrationService.class));
    }
}
