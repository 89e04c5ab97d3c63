/*
 * Refreshes every home-screen widget of the WidgetReceiver provider according to an update type
 * passed in the intent. onHandleIntent reads the type and the ids, then updateWidget pushes a
 * loading view with the current tab's title and subtitle. After that it picks one of four states:
 * the concert list (showWidgetItem), a reload through LoadWidgetService (loadWidgetContent), an
 * empty state, or a login prompt. The saved tab name and each tab's expiration time come from the
 * shared AppSession, and a reload starts only for types 0 and 4 when the tab has expired and
 * credentials exist. One RemoteViews object is built up across these steps, so each state method
 * sets every visibility it relies on.
 */
package com.elvavik.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.elvavik.ConcertsActivity;
import com.elvavik.R;
import com.elvavik.WidgetActivity;
import com.elvavik.WidgetIntentDispatcherActivity;
import com.elvavik.n.ApiCredentials;
import com.elvavik.n.AppSession;
import com.elvavik.r.Logger;
import com.elvavik.r.WidgetIntentFactory;
import com.elvavik.receiver.WidgetReceiver;

public class UpdateWidgetService extends BaseIntentService {
    /**
     * Internal tab codes; updateWidget maps the saved tab name to one of these only to choose
     * which expiration time to check.
     */
    private final static int LIST_T_RECOMMENDED = 0;
    private final static int LIST_T_ALL = 1;
    private final static int LIST_T_RSVPS = 2;
    private final static int LIST_T_FRIENDS = 3;
    private final static int LIST_T_POPULAR = 4;
    private final static int LIST_T_NEW = 5;

    /**
     * Incremented for each intent built in showWidgetItem (three per call) and stored as the
     * "random" extra, so each intent's URI data differs. It is static, so the count carries on
     * across service instances in the same process.
     */
    private static int requestCounter = 0;

    public UpdateWidgetService() {
        super(UpdateWidgetService.class.getSimpleName());

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; work arrives only through started intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // A missing bundle or key yields -1. That value falls to the default branch in
        // updateWidget, so only the loading view is shown.
        int updateType = bundle != null ? bundle.getInt("widget_update_type", -1) : -1;

        try {
            // Exceptions from the update are printed and swallowed, so they never propagate out of
            // onHandleIntent.
            updateWidget(intent.getIntArrayExtra("widget_ids"), updateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWidget(int[] mAppWidgetIds, int forceInt) throws Exception {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        int[] installedWidgetIds;

        // If the system lookup fails, nothing is drawn at all.
        try {
            installedWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WidgetReceiver.class));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Use the ids registered with the system; fall back to the given ones only when none are registered
        if (installedWidgetIds != null && installedWidgetIds.length == 0) {
            if (mAppWidgetIds == null) {
                return;
            }
        } else {
            mAppWidgetIds = installedWidgetIds;
        }

        // Only the presence of current credentials is checked. It is used below to decide whether
        // a stale tab may be reloaded.
        final boolean isLoggedIn = ApiCredentials.getCurrent() != null;

        ComponentName name = new ComponentName(this, WidgetReceiver.class);

        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.widget_layout);

        // The title follows the saved tab; "widget_rsvps" and any unrecognised tab name both show
        // the RSVPs title.
        switch (AppSession.getInstance().getWidgetTab()) {
            case "widget_recommended":
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.recommended_concerts_tab));

                break;
            case "widget_popular":
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.popular_concerts_tab));

                break;
            case "widget_all":
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.concerts_in_your_area));

                break;
            case "widget_rsvps":
            default:
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.rsvps));

                break;
            case "widget_friends":
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.friends_concerts_tab));
                break;
            case "widget_new":
                remoteViews.setTextViewText(R.id.widget_title, getResources().getString(R.string.new_concerts_tab));
                break;
        }

        remoteViews.setTextViewText(R.id.widget_subtitle, AppSession.getInstance().getWidgetSubtitle());

        // Every refresh starts in the loading state. Because the update is addressed by
        // ComponentName, it reaches all instances of the provider before any branch below runs.
        remoteViews.setViewVisibility(R.id.widget_empty_layout, View.GONE);
        remoteViews.setViewVisibility(android.R.id.list, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_loading, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_loading_and_empty_root_layout, View.VISIBLE);
        remoteViews.setTextViewText(R.id.widget_empty_textview, getResources().getString(R.string.loading));

        try {
            appWidgetManager.updateAppWidget(name, remoteViews);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // forceInt selects the state: 0 and 4 check freshness, 1 and 2 show the list, 3 the empty
        // state and 5 the login prompt. Any other value, such as -1, leaves the loading view just
        // pushed.
        switch (forceInt) {
            case 0:
            case 4:
                Logger.log("Updating widget");

                // An unknown tab name leaves -1, so the switch below returns with the loading view
                // still shown.
                int tab = -1;

                switch (AppSession.getInstance().getWidgetTab()) {
                    case "widget_all":
                        tab = LIST_T_ALL;

                        break;
                    case "widget_rsvps":
                        tab = LIST_T_RSVPS;

                        break;
                    case "widget_recommended":
                        tab = LIST_T_RECOMMENDED;

                        break;
                    case "widget_friends":
                        tab = LIST_T_FRIENDS;

                        break;
                    case "widget_popular":
                        tab = LIST_T_POPULAR;

                        break;
                    case "widget_new":
                        tab = LIST_T_NEW;
                        break;
                }

                // force becomes true once the current time is past the selected tab's expiration
                // time. For example, an expiration of 1000 ms with a clock reading of 1001 ms
                // forces a reload, while a reading of 1000 ms does not.
                boolean force = false;

                switch (tab) {
                    case LIST_T_ALL:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getAllExpirationTime()) {
                            force = true;
                        }

                        break;
                    case LIST_T_POPULAR:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getPopularExpirationTime()) {
                            force = true;
                        }

                        break;
                    case LIST_T_FRIENDS:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getFriendsExpirationTime()) {
                            force = true;
                        }

                        break;
                    case LIST_T_RSVPS:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getRsvpsExpirationTime()) {
                            force = true;
                        }

                        break;
                    case LIST_T_RECOMMENDED:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getRecommendedExpirationTime()) {
                            force = true;
                        }

                        break;
                    case LIST_T_NEW:
                        if (System.currentTimeMillis() > AppSession.getInstance().getWidgetRefreshTimes().getNewExpirationTime()) {
                            force = true;
                        }

                        break;
                    default:
                        return;
                }

                // Stale data with a logged-in user starts LoadWidgetService; otherwise the
                // existing list is shown. loadWidgetContent receives the whole id array, yet it is
                // called once per id in this loop. Each update targets every instance of the
                // provider, not only appWidgetId.
                for (int appWidgetId : mAppWidgetIds) {
                    if (!force || !isLoggedIn) {
                        showWidgetItem(remoteViews, appWidgetId);
                    } else {
                        loadWidgetContent(remoteViews, mAppWidgetIds);
                    }

                    try {
                        appWidgetManager.updateAppWidget(name, remoteViews);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
            case 2:
                // Types 1 and 2 show the list without any expiration check.
                for (int appWidgetId : mAppWidgetIds) {
                    showWidgetItem(remoteViews, appWidgetId);

                    try {
                        appWidgetManager.updateAppWidget(name, remoteViews);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 3:
                for (int appWidgetId : mAppWidgetIds) {
                    showEmptyState(remoteViews, appWidgetId);

                    try {
                        appWidgetManager.updateAppWidget(name, remoteViews);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 5:
                for (int appWidgetId : mAppWidgetIds) {
                    showLoginPrompt(remoteViews, appWidgetId);

                    try {
                        appWidgetManager.updateAppWidget(name, remoteViews);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Puts the views back into the loading state and asks LoadWidgetService to reload data for the
     * given ids, with the "widget_reload" flag set. The caller pushes remoteViews afterwards.
     */
    private void loadWidgetContent(RemoteViews remoteViews, int[] mAppWidgetId) {
        Logger.log("Updating content of widget");

        remoteViews.setViewVisibility(R.id.widget_empty_layout, View.GONE);
        remoteViews.setViewVisibility(android.R.id.list, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_loading, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_loading_and_empty_root_layout, View.VISIBLE);
        remoteViews.setTextViewText(R.id.widget_empty_textview, getResources().getString(R.string.loading));

        Intent serviceIntent = new Intent(this, LoadWidgetService.class);

        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mAppWidgetId);
        serviceIntent.putExtra("widget_reload", true);

        startService(serviceIntent);
    }

    /**
     * Switches the widget to its list and wires its clicks: list items use a template pending
     * intent to WidgetIntentDispatcherActivity, the settings icon opens WidgetActivity, and the
     * title opens the intent from WidgetIntentFactory.
     */
    private void showWidgetItem(RemoteViews remoteViews, int mAppWidgetId) {
        Logger.log("Content up to date, just refreshing.");

        Intent startActivityIntent = new Intent(this, WidgetIntentDispatcherActivity.class);

        // Pending intents are matched without comparing extras, so the intent's own URI form,
        // which includes the counter, is set as its data to make it distinct. For example, with
        // the counter at 0 this intent gets 0, the title intent 1 and the adapter intent 2, and
        // the next call starts at 3.
        startActivityIntent.putExtra("random", requestCounter++);
        startActivityIntent.setData(Uri.parse(startActivityIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // FLAG_CANCEL_CURRENT drops any matching earlier pending intent before creating this one.
        PendingIntent startActivityPendingIntent = PendingIntent.getActivity(this, 0, startActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        remoteViews.setPendingIntentTemplate(android.R.id.list, startActivityPendingIntent);

        Intent settingsIntent = new Intent(this, WidgetActivity.class);

        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // No unique data here, so repeated calls share one pending intent and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_settings, settingsPendingIntent);

        Intent navIntent = WidgetIntentFactory.createIntent(getContext());

        navIntent.putExtra("random", requestCounter++);
        navIntent.setData(Uri.parse(navIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent navPendingIntent = PendingIntent.getActivity(this, 0, navIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_title, navPendingIntent);

        remoteViews.setViewVisibility(R.id.widget_empty_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_loading, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_loading_and_empty_root_layout, View.GONE);
        // The list is shown and the loading and empty views are hidden. These must be set
        // explicitly because the same RemoteViews still carries the loading settings made earlier.
        remoteViews.setViewVisibility(android.R.id.list, View.VISIBLE);

        // Unique data on the adapter intent stops the system from treating it as an earlier
        // adapter intent, so WidgetService is asked for a fresh factory rather than reusing one.
        Intent adapterIntent = new Intent(this, WidgetService.class);

        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        adapterIntent.putExtra("random", requestCounter++);
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        remoteViews.setRemoteAdapter(android.R.id.list, adapterIntent);
    }

    /**
     * Shows the "no upcoming events" message with a button. The title, the empty area and the
     * button all open the intent from WidgetIntentFactory.
     */
    private void showEmptyState(RemoteViews remoteViews, int mAppWidgetId) {
        Logger.log("Widget is empty, filling it with something!");

        remoteViews.setViewVisibility(R.id.widget_loading, View.GONE);
        remoteViews.setViewVisibility(android.R.id.list, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_loading_and_empty_root_layout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_empty_layout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_empty_textview, View.VISIBLE);

        remoteViews.setTextViewText(R.id.widget_empty_textview, getString(R.string.no_upcoming_events));
        remoteViews.setTextViewText(R.id.widget_empty_button, getString(R.string.view_more_events));

        Intent intent = WidgetIntentFactory.createIntent(getContext());

        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_title, actionPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.widget_empty_layout, actionPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.widget_empty_button, actionPendingIntent);
    }

    /**
     * Replaces the tab title and subtitle with fixed strings, hides the message text and turns the
     * button into a log-in action. Every clickable part opens ConcertsActivity.
     */
    private void showLoginPrompt(RemoteViews remoteViews, int mAppWidgetId) {
        Logger.log("Widget is empty, filling it with something!");

        remoteViews.setViewVisibility(R.id.widget_loading, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_empty_layout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_loading_and_empty_root_layout, View.VISIBLE);
        remoteViews.setViewVisibility(android.R.id.list, View.GONE);

        remoteViews.setTextViewText(R.id.widget_title, getString(R.string.tracking_source_elvavik));
        remoteViews.setTextViewText(R.id.widget_subtitle, getString(R.string.concerts));
        remoteViews.setViewVisibility(R.id.widget_empty_textview, View.GONE);

        remoteViews.setTextViewText(R.id.widget_empty_button, getString(R.string.log_in));

        Intent intent = new Intent(getContext(), ConcertsActivity.class);

        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_title, actionPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.widget_empty_layout, actionPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.widget_empty_button, actionPendingIntent);
    }

    /**
     * Redraws with no ids and type -1. When no widgets are installed this returns early; otherwise
     * only the title, subtitle and loading view are pushed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            updateWidget((int[]) null, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
