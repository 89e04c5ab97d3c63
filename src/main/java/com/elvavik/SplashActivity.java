/*
 * Runs first at launch. onCreate loads and restores the session, initialises date formatting, and
 * fetches the advertising id on a background thread. It also records whether any home-screen
 * widget exists. A "logout" extra clears the cache and database and routes to login. Otherwise it
 * starts GCM registration when no token is stored and requests config. With saved credentials, it
 * also requests the user, the notification count and connections in parallel. It then routes to
 * one of two login screens, or to the main screen after starting a Google API connection whose
 * callback reports the last location.
 */
package com.elvavik;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.support.v7.app.f_2;

import com.a.a.s;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ApiResponse;
import com.elvavik.api.ResponseListener;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.ElvavikConfig;
import com.elvavik.object.GetConnectionsResponse;
import com.elvavik.object.Me;
import com.elvavik.receiver.WidgetReceiver;
import com.elvavik.service.GcmRegistrationService;
import com.elvavik.service.ManageTrackedArtistsService;
import com.elvavik.service.UpdateWidgetService;
import com.elvavik.session.ApiCredentials;
import com.elvavik.session.AppSession;
import com.elvavik.util.ArtistViewTracker;
import com.elvavik.util.BugReportAuthorizer;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.facebook.login.m;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.location.g_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.b.o;

public class SplashActivity extends f_2 implements ApiResponse, c_2.b_2, c_2.c_3 {

    private c_2 googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These session steps run before any credential check or request below, so the session is
        // loaded and restored when ApiCredentials and AppSession are read.
        AppSession.getInstance().getStartupHelper().init();
        AppSession.getInstance().initLaunchState();

        initSessionState();
        initAppContext();
        initAdvertisingId();

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(this, WidgetReceiver.class));
        // True when at least one widget id is registered for WidgetReceiver; zero ids means no
        // widgets.
        AppSession.getInstance().setHasWidgets(widgetIds.length > 0);

        if (getIntent().getBooleanExtra("logout", false)) {
            logout();
        } else {
            if (AppSession.getInstance().getGcmToken() == null) {
                startService(new Intent(this, GcmRegistrationService.class));
            }
            final ApiClient client = new ApiClient(this);
            // The config response is only logged here; nothing from it is stored in this class.
            client.getConfig(new ResponseListener<ElvavikConfig>() {
                @Override
                public void onResponse(ElvavikConfig response) {
                    onConfigUpdated(response);
                }

                public void onConfigUpdated(ElvavikConfig config) {
                    Logger.log((Object) "config has been updated");
                }

                @Override
                public void onErrorResponse(s error) {
                    Logger.log("error updating config", error.toString());
                }
            });
            // These three requests are only sent when credentials exist. They are asynchronous,
            // and the activity finishes right after starting them, so their callbacks run after
            // this screen is gone.
            if (ApiCredentials.getCredentials() != null) {
                client.getMe(new ResponseListener<Me>() {
                    @Override
                    public void onResponse(Me response) {
                        onMeUpdated(response);
                    }

                    public void onMeUpdated(Me user) {
                        Logger.log((Object) "Update user on launch success");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log("Update User On Launch Error ---->", error.getMessage());
                    }
                });

                client.getNotificationCount(new ResponseListener<o>() {
                    @Override
                    public void onResponse(o response) {
                        onNotificationCountReceived(response);
                    }

                    public void onNotificationCountReceived(o response) {
                        // The total_notifications member is read from the response and stored as
                        // the session's notification count.
                        int count = response.c("total_notifications").f();
                        AppSession.getInstance().setNotificationCount(count);
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log((Object) "Error getting notification count");
                    }
                });

                client.getConnections(new ResponseListener<GetConnectionsResponse>(){
                    @Override
                    public void onResponse(GetConnectionsResponse response) {
                        onConnectionsReceived(response);
                    }

                    public void onConnectionsReceived(GetConnectionsResponse connectionsResponse) {
                        Logger.log((Object) "connections updated");
                        // The sync time is stamped before the connections are handed to
                        // ManageTrackedArtistsService through the "connections_response" extra.
                        AppSession.getInstance().getSyncPrefs().setLastSyncTime(System.currentTimeMillis());
                        Intent trackArtists = new Intent(SplashActivity.this, ManageTrackedArtistsService.class);
                        trackArtists.putExtra("connections_response", connectionsResponse);
                        startService(trackArtists);
                    }

                    @Override
                    public void onErrorResponse(s error) {

                    }
                });
            }
            // Routing is checked again rather than reusing the branch above. If no current
            // credentials exist, stored old credentials lead to LoginV4UserActivity; with neither,
            // the user goes to LoginActivity.
            if (ApiCredentials.getCredentials() == null) {
                if (ApiCredentials.getOldCredentials() != null) {
                    startActivity(new Intent(this, LoginV4UserActivity.class));
                    finish();
                }
                else {
                    Logger.log((Object) "old creds not found =(");
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            } else {
                try {
                    // A failure here is only logged, so launching the main screen is never blocked
                    // by it.
                    BugReportAuthorizer.authorize();
                } catch (Exception e) {
                    Logger.log((Object) "Failed to attach authorization to bug report");
                }
                connectGoogleApi();
                Intent launchIntent = BaseFragmentActivity.createIntent(this);
                launchIntent.putExtra("from_splash", true);
                // The notification flag and payload are copied from the launch intent, so the main
                // screen can react to the push that opened the app. A missing payload is passed on
                // as null.
                launchIntent.putExtra("from_notification", getIntent().getBooleanExtra("from_notification", false));
                launchIntent.putExtra("notification_payload", (Parcelable) getIntent().getParcelableExtra("notification_payload"));
                startActivity(launchIntent);
                finish();
            }
        }
    }

    private void initAppContext() {
        // initialize date utils
        DateUtils.init(this);
    }

    private void initSessionState() {
        AppSession.getInstance().loadSession();
        AppSession.getInstance().restoreSession();
    }

    private void clearSession() {
        // if logged in with facebook, log out of the Facebook API
        if (ApiCredentials.getCredentials() != null && ApiCredentials.getCredentials().isFacebookLogin()) {
            m.a().b();
        }
        AppSession.getInstance().clearCachedData();
        DatabaseHelper.getInstance(this).clearAll();
    }

    /**
     * The session is cleared before the widget service and the login screen start, so the next
     * screen sees no cached data.
     */
    public void logout() {
        clearSession();
        try {
            Intent updateWidget = new Intent(this, UpdateWidgetService.class);
            // The widget service receives update type 5; any exception from starting it is logged,
            // and the logout continues.
            updateWidget.putExtra("widget_update_type", 5);
            startService(updateWidget);
        } catch (Exception e) {
            Logger.log(e);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing back stack, so Back from login cannot
        // return to screens of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public String getActivityName()
    {
        return SplashActivity.class.getName();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public ElvavikApplication getElvavikApp()
    {
        return (ElvavikApplication) getApplication();
    }

    private void initAdvertisingId() {
        Logger.log("Current Ad id...", AppSession.getInstance().getAdvertisingId());

        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, so
        // it runs on its own HandlerThread. The session value is replaced only when a non-null id
        // comes back.
        HandlerThread adIdThread = new HandlerThread("advertising_id");
        adIdThread.start();
        Handler handler = new Handler(adIdThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                    if (adIdInfo != null && adIdInfo.getId() != null) {
                        Logger.log("New Ad Id", adIdInfo.getId());
                        AppSession.getInstance().setAdvertisingId(adIdInfo.getId());
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });
    }

    /**
     * This object registers this activity for both callback interfaces, and the e() call starts
     * the connection. Its callbacks may arrive after finish() in onCreate has already been called.
     */
    private void connectGoogleApi() {
        googleApiClient = new c_2.a_2(this)
                .a((c_2.b_2) this)
                .a((c_2.c_3) this)
                .a(g_2.a)
                .b();
        googleApiClient.e();
    }

    @Override
    public void c(Bundle bundle) {
        // Without fine-location permission, or when no Location is returned, the tracker is
        // updated with a null position instead of skipping the update.
        if (android.support.v4.b.a_2.a((Context) this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = g_2.b.a(googleApiClient);
            if (location != null) {
                ArtistViewTracker.updateLocation(this, new LatLng(location.getLatitude(), location.getLongitude()));
                return;
            }
        }
        ArtistViewTracker.updateLocation((ApiResponse) this, (LatLng) null);
    }

    /**
     * Only logged; no reconnect is attempted.
     */
    @Override
    public void a_(int i) {
        Logger.log((Object) "on connection suspended");
    }

    @Override
    public void a(com.google.android.gms.common.b_2 connectionResult) {
        Logger.log((Object) "on connection failed");
    }
}
