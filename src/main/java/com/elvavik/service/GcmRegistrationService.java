/*
 * Fetches a GCM token from InstanceID and saves it in AppSession. Only when an API access token
 * exists does it ask the server to update the GCM token. GcmTokenListenerService starts this
 * service again whenever the token is refreshed.
 */
package com.elvavik.service;

import android.content.Intent;

import com.a.a.s;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.ApiCredentials;
import com.elvavik.n.AppSession;
import com.elvavik.object.Me;
import com.elvavik.r.Logger;
import com.google.android.gms.iid.InstanceID;

public class GcmRegistrationService extends BaseIntentService {

    public GcmRegistrationService() {
        super("com.elvavik.gcm.registration");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceId = InstanceID.getInstance(this);
            String deviceToken = instanceId.getToken("YOUR_GCM_SENDER_ID", "GCM", null);

            // Saved before the access-token check, so a logged-out user still keeps the token
            // locally.
            AppSession.getInstance().setGcmToken(deviceToken);

            if (ApiCredentials.getAccessToken() != null) {
                new ApiClient(this).updateGcmToken(new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        tokenUpdated((Me)response);
                    }

                    public void tokenUpdated(Me response) {
                        Logger.log((Object) "token updated");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log(new Exception("token updating failed"), false);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure from getToken lands here, before the session is written, so the saved
            // token stays unchanged.
            Logger.log(e);
        }
    }
}
