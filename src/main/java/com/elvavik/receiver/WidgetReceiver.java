/*
 * Widget provider that records in AppSession whether any widget is placed and reports enabling and
 * disabling to Analytics. On every update it passes the widget ids to UpdateWidgetService with
 * update type 0; LoadWidgetService uses the same extras with types 2 and 3.
 */
package com.elvavik.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.elvavik.n.AppSession;
import com.elvavik.r.Analytics;
import com.elvavik.r.Logger;
import com.elvavik.service.UpdateWidgetService;

public class WidgetReceiver extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        // The session flag is set before the analytics call, so it changes even when tracking
        // throws.
        AppSession.getInstance().setWidgetEnabled(true);
        try {
            new Analytics(context).trackEvent("Widget Enabled");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Cleared before tracking for the same reason as in onEnabled.
        AppSession.getInstance().setWidgetEnabled(false);
        try {
            new Analytics(context).trackEvent("Widget Disabled");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log((Object) "On update widget called in receive");
        try {
            Intent updateWidgetServiceIntent = new Intent(context, UpdateWidgetService.class);
            updateWidgetServiceIntent.putExtra("widget_update_type", 0);
            updateWidgetServiceIntent.putExtra("widget_ids", appWidgetIds);
            context.startService(updateWidgetServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log((Object) "On Receive called in Widget Receiver");
        Logger.log((Object) intent.getAction());
        // The parent onReceive is what dispatches to onEnabled, onUpdate, onDisabled and
        // onDeleted, so without this call none of them run.
        super.onReceive(context, intent);
    }
}
