/*
 * Receives widget broadcasts. Tab clicks carrying a widget_type switch the stored type and force
 * an update, and system update requests enqueue a default update for the given ids. Enable and
 * disable events store whether the widget is in use and log analytics events.
 */
package com.elvavik.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.elvavik.library.core.preference.AppPreferences;

import unnamed.Analytics;
import unnamed.Log2;

public class WidgetReceiver extends AppWidgetProvider {

    public static final String TAG = WidgetReceiver.class.getSimpleName();

    /**
     * Stored in preferences as the selected type; LoadWidgetService and UpdateWidgetService switch
     * on these values.
     */
    public static final String RSVP_WIDGET = "widget_rsvps";
    public static final String RECOMMENDED_WIDGET = "widget_recommended";

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((intent != null) && (intent.getExtras() != null)) {

            String recommendedWidget = intent.getExtras().getString("widget_type");

            // Only a change of type triggers work. The 4 passed on is the value of
            // UpdateWidgetService.UPDATE_FORCE.
            if ((recommendedWidget != null) && (!recommendedWidget.equals(AppPreferences.peekInstance().getWidgetType()))) {

                AppPreferences.peekInstance().setWidgetType(recommendedWidget);
                Analytics.getInstance().getWidgetUpdater().requestUpdate(context, 4);
            }
        }

        Log2.logTrace(TAG, "On Receive called in Widget Receiver");
        Log2.logTrace(TAG, intent.getAction());
        // The base class then dispatches the standard widget actions to onUpdate, onEnabled and
        // the other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log2.logTrace(TAG, "On update widget called in receive");

        try {
            Analytics.getInstance().getEventTracker().logEvent("Item Click", "Widget Updated");
            // Failures in analytics or enqueueing are printed, so the broadcast still completes.
            UpdateWidgetService.enqueueUpdate(context, UpdateWidgetService.UPDATE_DEFAULT, appWidgetIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEnabled(Context context) {

        Log2.logTrace(TAG, "On enabled widget called in receive");
        AppPreferences.peekInstance().setWidgetEnabled(true);

        try {
            Analytics.getInstance().getEventTracker().logEvent("Item Click", "Widget Enabled");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Log2.logTrace(TAG, "On disabled widget called in receive");
        AppPreferences.peekInstance().setWidgetEnabled(false);

        try {
            Analytics.getInstance().getEventTracker().logEvent("Item Click", "Widget Disabled");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }
}
