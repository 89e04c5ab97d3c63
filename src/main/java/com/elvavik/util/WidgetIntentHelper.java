/*
 * Picks the activity and tab to open for the widget type saved in Preferences. getIntent chooses
 * ManageActivity for RSVPs and unknown types and ConcertsActivity for the concert-list types.
 * getPageIndex supplies the tab through the "page_index" extra, so "widget_friends" opens
 * ConcertsActivity on tab 2.
 */
package com.elvavik.util;

import android.content.Context;
import android.content.Intent;

import com.elvavik.ConcertsActivity;
import com.elvavik.ManageActivity;
import com.elvavik.preferences.Preferences;

public class WidgetIntentHelper {

    public static Intent getIntent(Context context) {

        String view = Preferences.getInstance().getWidgetType();

        switch (view) {
            case "widget_rsvps":

                Intent managerIntent = new Intent(context, ManageActivity.class);
                managerIntent.putExtra("page_index", getPageIndex(view));
                return managerIntent;

            case "widget_popular":
            case "widget_new":
            case "widget_recommended":
            case "widget_all":
            case "widget_friends":

                Intent concertsIntent = new Intent(context, ConcertsActivity.class);
                concertsIntent.putExtra("page_index", getPageIndex(view));
                return concertsIntent;

            default:

                Intent intent = new Intent(context, ManageActivity.class);
                intent.putExtra("page_index", getPageIndex(view));
                return intent;
        }
    }

    /**
     * Null and unlisted types fall back to index 0, the same index as "widget_rsvps" and
     * "widget_all".
     */
    public static int getPageIndex(String view) {

        if (view == null) {
            return 0;
        }

        switch (view) {
            case "widget_rsvps":
                return 0;

            case "widget_all":
                return 0;

            case "widget_friends":
                return 2;

            case "widget_popular":
                return 3;

            case "widget_new":
                return 4;

            case "widget_recommended":
                return 1;
        }
        return 0;
    }
}
