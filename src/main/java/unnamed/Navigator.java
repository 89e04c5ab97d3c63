package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.elvavik.library.core.preference.AppPreferences;

/**
 * What the launcher does for the home-screen widget at each start: it offers the widget or not
 * (the launcher turns it off under Samsung's default launcher) and records whether one is placed.
 */
public class Navigator {

    private static final String WIDGET_RECEIVER = "com.elvavik.widget.WidgetReceiver";

    /**
     * Enables or disables the widget's receiver, so the launcher lists the widget or not.
     */
    public void openStartScreen(Activity activity, boolean available) {
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity, WIDGET_RECEIVER),
                available ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * True in the preferences as soon as one widget is placed.
     */
    public void onAppStart(Activity activity) {
        int[] widgetIds = AppWidgetManager.getInstance(activity)
                .getAppWidgetIds(new ComponentName(activity, WIDGET_RECEIVER));
        AppPreferences.peekInstance().setWidgetEnabled(widgetIds.length > 0);
    }
}
