/*
 * Handles Play Store install-referrer broadcasts. After the parent campaign receiver has run, it
 * URL-decodes the referrer extra and splits it into key/value pairs. It then passes the utm_source
 * value to ArtistViewTracker, together with a small ApiResponse that gives this class's name as
 * tag, the broadcast context and no application.
 */
package com.elvavik.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvavik.ElvavikApplication;
import com.elvavik.m.ApiResponse;
import com.elvavik.r.ArtistViewTracker;
import com.elvavik.r.Logger;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Campaign Receiver to get source of marketing campaign
 *
 */
public class BitCampaignReceiver extends CampaignTrackingReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The guard runs before the parent call, so the parent never receives a null context or
        // intent.
        if (context == null || intent == null) {
            return;
        }

        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action != null && action.equals("com.android.vending.INSTALL_REFERRER")) {
            if (intent.getExtras() == null) {
                return;
            }
            String referrer = intent.getExtras().getString("referrer");
            if (referrer == null) {
                return;
            }
            try {
                // The whole referrer is decoded before splitting, so an encoded "&" or "=" inside
                // a value also becomes a separator. A malformed % escape throws
                // IllegalArgumentException, which the catch below logs.
                HashMap<String, String> referrerHash = parseQuery(URLDecoder.decode(referrer, "UTF-8"));
                final String utmSource = referrerHash.get("utm_source");
                ArtistViewTracker.track(new ApiResponse() {
                    @Override
                    public String getTag() {
                        return BitCampaignReceiver.class.getName();
                    }

                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public ElvavikApplication getApplication() {
                        return null;
                    }
                }, utmSource, null);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Splits on "&" and then "=", keeping only the first two pieces. "utm_source=google&x" gives
     * utm_source→google and x→"", "a=b=c" gives a→b, and a repeated key keeps its last value.
     */
    private HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> queryMap = new HashMap<>();
        String[] params = query.split("&");
        for (String param : params) {
            String[] keyValuePair = param.split("=");
            queryMap.put(keyValuePair[0], keyValuePair.length > 1 ? keyValuePair[1] : "");
        }

        return queryMap;
    }
}
