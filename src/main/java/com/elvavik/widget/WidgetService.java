/*
 * Hosts the list adapter for widget rows. createIntent builds a service intent for each widget,
 * and onGetViewFactory returns a list factory, or null if building it throws.
 */
package com.elvavik.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViewsService;

import unnamed.WidgetListViewsFactory;

public class WidgetService extends RemoteViewsService {

    public static Intent createIntent(Context context, int widgetId, int counter) {

        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("random", counter);

        // Using the intent's own URI as its data, counter included, makes otherwise equal intents
        // compare as different, so the host binds a fresh factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        return intent;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        try {
            return new WidgetListViewsFactory(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
