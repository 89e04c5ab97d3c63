/*
 * Refreshes the data behind the home-screen widgets for the widget type stored in AppSession. For
 * that type it calls the matching ApiClient list request; if the cached copy's expiry has passed,
 * it first registers contentObserver on the matching content URI. A success stores an expiry 24
 * hours ahead, and the widget update goes out as type 2 when the observer sees a change. An API
 * error sends type 3 at once. Both paths go through sendWidgetUpdate, which unregisters the
 * observer and starts UpdateWidgetService with the ids kept in appWidgetIds.
 */
package com.elvavik.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;

import com.a.a.s;
import com.elvavik.d.ContentUris2;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.AllLocalEventsResponse;
import com.elvavik.object.FriendsEventsResponse;
import com.elvavik.object.GetMyRsvpsResponse;
import com.elvavik.object.JustAnnouncedEventsResponse;
import com.elvavik.object.PopularEventsResponse;
import com.elvavik.object.RecommendedEventsResponse;
import com.elvavik.r.Logger;

public class LoadWidgetService extends BaseIntentService {
    /**
     * Set in onHandleIntent and read later by contentObserver, which has no other way to know
     * which widgets to update.
     */
    private int[] appWidgetIds;

    public LoadWidgetService() {
        super(LoadWidgetService.class.getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works from start intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Declared outside the try so the switch can use it once the catch has ruled out a failed
        // read.
        String widgetType;
        try {
            widgetType = AppSession.getInstance().getWidgetType();
            // Missing extras throw here, and the catch then returns without any request or widget
            // update.
            appWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The error callbacks use this parameter and the observer uses the field; both point at
        // the same array.
        updateWidgetData(widgetType, appWidgetIds);
    }

    private void updateWidgetData(String type, final int[] appWidgetIds) {
        ApiClient apiClient = new ApiClient(this);
        // Each case repeats one pattern with its own expiry, URI and API call, so a change to one
        // usually belongs in all six. A type that matches no case makes no request and sends no
        // update.
        switch (type) {
            case "widget_rsvps":
                // Expiry is a time in milliseconds: with an expiry of 1000 and a current time of
                // 2000 the data counts as stale. The observer is then registered before the
                // request starts, so it also sees a change notified while the request is running.
                if (AppSession.getInstance().getWidgetPrefs().getRsvpsExpiry() < System.currentTimeMillis()) {
                    // false means only this exact URI triggers onChange, not URIs below it.
                    getContentResolver().registerContentObserver(ContentUris2.MY_RSVPS, false, contentObserver);
                }
                apiClient.getMyRsvps(new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        // The response body is not read; only the expiry is moved forward and a
                        // line is logged.
                        handleResponse((GetMyRsvpsResponse) response);
                    }

                    public void handleResponse(GetMyRsvpsResponse response) {
                        // 86400000 ms is 24 hours, so for a day after a success no observer is
                        // registered for this type.
                        AppSession.getInstance().getWidgetPrefs().setRsvpsExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update RSVPS Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        // Errors bypass the observer and send update type 3 straight away.
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
            case "widget_all":
                if (AppSession.getInstance().getWidgetPrefs().getAllLocalExpiry() < System.currentTimeMillis()) {
                    getContentResolver().registerContentObserver(ContentUris2.ALL_LOCAL_EVENTS, false, contentObserver);
                }
                apiClient.getAllLocalEvents(true, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((AllLocalEventsResponse) response);
                    }

                    public void handleResponse(AllLocalEventsResponse response) {
                        AppSession.getInstance().getWidgetPrefs().setAllLocalExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update All Local Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
            case "widget_recommended":
                if (AppSession.getInstance().getWidgetPrefs().getRecommendedExpiry() < System.currentTimeMillis()) {
                    getContentResolver().registerContentObserver(ContentUris2.RECOMMENDED_EVENTS, false, contentObserver);
                }
                apiClient.getRecommendedEvents(true, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((RecommendedEventsResponse) response);
                    }

                    public void handleResponse(RecommendedEventsResponse response) {
                        AppSession.getInstance().getWidgetPrefs().setRecommendedExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update Recommended Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
            case "widget_friends":
                if (AppSession.getInstance().getWidgetPrefs().getFriendsExpiry() < System.currentTimeMillis()) {
                    getContentResolver().registerContentObserver(ContentUris2.FRIENDS_EVENTS, false, contentObserver);
                }
                apiClient.getFriendsEvents(true, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((FriendsEventsResponse) response);
                    }

                    public void handleResponse(FriendsEventsResponse response) {
                        AppSession.getInstance().getWidgetPrefs().setFriendsExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update Friends Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
            case "widget_popular":
                if (AppSession.getInstance().getWidgetPrefs().getPopularExpiry() < System.currentTimeMillis()) {
                    getContentResolver().registerContentObserver(ContentUris2.POPULAR_EVENTS, false, contentObserver);
                }
                apiClient.getPopularEvents(true, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PopularEventsResponse) response);
                    }

                    public void handleResponse(PopularEventsResponse response) {
                        AppSession.getInstance().getWidgetPrefs().setPopularExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update Popular Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
            case "widget_new":
                if (AppSession.getInstance().getWidgetPrefs().getJustAnnouncedExpiry() < System.currentTimeMillis()) {
                    getContentResolver().registerContentObserver(ContentUris2.JUST_ANNOUNCED_EVENTS, false, contentObserver);
                }
                apiClient.getJustAnnouncedEvents(true, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JustAnnouncedEventsResponse) response);
                    }

                    public void handleResponse(JustAnnouncedEventsResponse response) {
                        AppSession.getInstance().getWidgetPrefs().setJustAnnouncedExpiry(System.currentTimeMillis() + 86400000L);
                        Logger.log((Object) "On Widget Update New Api Response");
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        sendWidgetUpdate(appWidgetIds, false);
                    }
                });
                break;
        }
    }

    /**
     * Unregisters the observer first so later content changes stop producing updates. It then
     * starts UpdateWidgetService with type 2 for success or 3 for failure, plus the same widget
     * ids.
     */
    private void sendWidgetUpdate(int[] appWidgetIds, boolean isSuccess) {
        Logger.log("On Api Response is being called for success?", isSuccess);
        try {
            // Runs on both paths, including an error where the observer was never registered.
            getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent updateWidgetServiceIntent = new Intent(getApplicationContext(), UpdateWidgetService.class);
            updateWidgetServiceIntent.putExtra("widget_update_type", isSuccess ? 2 : 3);
            updateWidgetServiceIntent.putExtra("widget_ids", appWidgetIds);
            // Uses the same extra keys as WidgetReceiver, which sends type 0 instead.
            startService(updateWidgetServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the looper of the thread that creates the service, so onChange runs
     * there and not on the worker thread.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change on a registered URI counts as success; selfChange is not checked.
            sendWidgetUpdate(appWidgetIds, true);
        }
    };
}
