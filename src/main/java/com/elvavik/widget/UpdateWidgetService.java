/*
 * Builds and pushes the widget's RemoteViews. Requests arrive as jobs that carry an update type
 * and optional ids. performUpdate looks up the current widget instances and binds the two tab
 * buttons to broadcasts that switch the stored widget type. It then shows the empty state, the
 * login prompt or the list content; for a default or forced update it instead chooses between
 * showing cached content and starting LoadWidgetService. The list content comes from WidgetService
 * through a remote adapter, with item clicks routed to WidgetIntentDispatcherActivity, and the
 * layout helpers toggle the loading and empty panels.
 */
package com.elvavik.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.activity.widget.WidgetIntentDispatcherActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import unnamed.Analytics;
import unnamed.LaunchSource;
import unnamed.Log2;
import unnamed.NamedJobIntentService;
import unnamed.TimeConstants;
import unnamed.WidgetIntents;

public class UpdateWidgetService extends NamedJobIntentService {

    public static final String TAG = UpdateWidgetService.class.getSimpleName();

    /**
     * Update types read by performUpdate's switch. Any other value, including the -1 used when
     * none is given, stops once the tab buttons are bound.
     */
    public static final int UPDATE_DEFAULT = 0;
    public static final int UPDATE_FETCH = 1;
    public static final int UPDATE_REFRESH = 2;
    public static final int UPDATE_EMPTY = 3;
    public static final int UPDATE_FORCE = 4;
    public static final int UPDATE_LOG_IN = 5;

    public UpdateWidgetService() {
        super(UpdateWidgetService.class.getSimpleName());
    }

    /**
     * Shared across all updates and bumped twice per populateWidgetContent call so that each built
     * intent differs; it is not synchronized.
     */
    public static int clickCounter = 0;

    /**
     * Null ids leave performUpdate with only the ids AppWidgetManager reports and no fallback.
     */
    public static void requestUpdate(Context context, int updateType) {
        enqueueUpdate(context, updateType, null);
    }

    public static void enqueueUpdate(Context context, int updateType, int[] widgetIds) {

        Intent intent = new Intent(context, UpdateWidgetService.class);
        intent.putExtra("widget_update_type", updateType);

        // Without this extra, getIntArrayExtra returns null in onHandleIntent, so performUpdate
        // has no requested ids to fall back on.
        if (widgetIds != null) {
            intent.putExtra("widget_ids", widgetIds);
        }

        // Every update shares one job id for this service class.
        JobIntentService.enqueueWork(context, UpdateWidgetService.class, TimeConstants.UPDATE_WIDGET_JOB_ID, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // There is nothing to act on without extras. A missing update type becomes -1, which only
        // rebinds the tabs.
        if ((intent == null) || (intent.getExtras() == null)) {
            return;
        }

        final int updateType = intent.getExtras().getInt("widget_update_type", -1);

        try {
            performUpdate(intent.getIntArrayExtra("widget_ids"), updateType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final Intent createWidgetIntent(String type, int[] widgetIds) {

        // The broadcast goes to WidgetReceiver, which reads widget_type and, if it differs from
        // the stored type, saves it and asks for a forced update.
        Intent switchWidgetType = new Intent(this, WidgetReceiver.class);
        switchWidgetType.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        switchWidgetType.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds);
        switchWidgetType.putExtra("widget_type", type);

        return switchWidgetType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only rebinds the tab buttons, since -1 reaches the default branch after the first
            // push.
            performUpdate(null, -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void populateWidgetContent(RemoteViews rv, int widgetId) {

        Log2.logWarning(TAG, "Content up to date, just refreshing.");

        // Template that list rows fill in through setPendingIntentTemplate; a clicked row opens
        // WidgetIntentDispatcherActivity.
        Intent templateIntent = new Intent(this, WidgetIntentDispatcherActivity.class);
        templateIntent.putExtra("random", clickCounter);
        clickCounter++;
        // Using the intent's own URI as its data, with the counter extra inside it, gives each
        // template different data, so Intent.filterEquals does not match it to an earlier
        // PendingIntent.
        templateIntent.setData(Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(this, 1, templateIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setPendingIntentTemplate(android.R.id.list, clickPendingIntentTemplate);

        showContentLayout(rv);

        updateTabSelection(rv);

        // Example: with clickCounter at 0, the template gets 0, the adapter intent gets 1 and the
        // counter ends at 2. The distinct adapter intent keeps RemoteViewsService from reusing a
        // factory bound for an earlier intent.
        Intent svcIntent = WidgetService.createIntent(this, widgetId, clickCounter);
        clickCounter++;
        rv.setRemoteAdapter(android.R.id.list, svcIntent);
    }

    /**
     * Called from the login prompt, so these intents replace the tab-switch broadcasts that
     * performUpdate bound on the same RemoteViews.
     */
    public final void bindTabClickIntents(RemoteViews rv) {

        // Both tabs get an empty intent, so tapping them does nothing
        Intent switchWidgetTypeRecommended = new Intent();
        PendingIntent switchPending = PendingIntent.getActivity(getApplicationContext(), 1, switchWidgetTypeRecommended, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_recommended_tab, switchPending);
        rv.setOnClickPendingIntent(R.id.widget_rsvp_tab, switchPending);
    }

    public final void showLoginPrompt(RemoteViews rv, int widgetId) {

        Log2.logWarning(TAG, "Widget is empty, filling it with something!");

        showEmptyLayout(rv);

        // The login prompt shows only the button, which opens MainActivity, and its tabs are
        // disabled through bindTabClickIntents.
        rv.setViewVisibility(R.id.widget_empty_textview, View.GONE);
        rv.setTextViewText(R.id.widget_empty_button, getString(R.string.log_in));
        rv.setOnClickPendingIntent(R.id.widget_empty_button,
                PendingIntent.getActivity(this, 1, MainActivity.createIntent(getApplicationContext(), LaunchSource.push()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        bindTabClickIntents(rv);
    }

    public final void showEmptyState(RemoteViews rv, int widgetId) {

        Log2.logWarning(TAG, "Widget is empty, filling it with something!");

        showEmptyLayout(rv);

        // Unlike the login prompt, the message line is shown here, and the tab broadcasts bound by
        // performUpdate stay in place.
        rv.setViewVisibility(R.id.widget_empty_textview, View.VISIBLE);
        rv.setTextViewText(R.id.widget_empty_textview, getString(R.string.no_upcoming_events));
        rv.setTextViewText(R.id.widget_empty_button, getString(R.string.view_all_events));

        rv.setOnClickPendingIntent(R.id.widget_empty_button,
                PendingIntent.getActivity(this, 1, WidgetIntents.allEvents(getApplicationContext()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Three panel states come from two views: empty shows the empty panel, content hides both and
     * loading shows the loading panel.
     */
    public final void showEmptyLayout(RemoteViews rv) {
        rv.setViewVisibility(R.id.widget_loading_layout, View.GONE);
        rv.setViewVisibility(R.id.widget_empty_layout, View.VISIBLE);
    }

    public final void showContentLayout(RemoteViews rv) {
        rv.setViewVisibility(R.id.widget_loading_layout, View.GONE);
        rv.setViewVisibility(R.id.widget_empty_layout, View.GONE);
    }

    public final void showLoadingLayout(RemoteViews rv) {
        rv.setViewVisibility(R.id.widget_empty_layout, View.GONE);
        rv.setViewVisibility(R.id.widget_loading_layout, View.VISIBLE);
    }

    /**
     * Highlights the tab of the stored widget type, and any value other than the recommended type
     * highlights the RSVP tab. Each call also logs an analytics event.
     */
    public final void updateTabSelection(RemoteViews rv) {
        switch (AppPreferences.peekInstance().getWidgetType()) {
            case WidgetReceiver.RECOMMENDED_WIDGET: {
                Analytics.getInstance().getEventTracker().trackEvent("Item Click", "RSVP");
                rv.setInt(R.id.widget_recommended_tab, "setBackgroundResource", R.drawable.rounded_corners_top_left_selected);
                rv.setInt(R.id.widget_rsvp_tab, "setBackgroundResource", R.drawable.rounded_corners_top_right_unselected);
                break;
            }
            case WidgetReceiver.RSVP_WIDGET:
            default: {
                Analytics.getInstance().getEventTracker().trackEvent("Item Click", "Recommended");
                rv.setInt(R.id.widget_rsvp_tab, "setBackgroundResource", R.drawable.rounded_corners_top_right_selected);
                rv.setInt(R.id.widget_recommended_tab, "setBackgroundResource", R.drawable.rounded_corners_top_left_unselected);
                break;
            }
        }
    }

    public final void performUpdate(int[] widgetIds, int updateType) {

        Log2.logWarning(TAG, "updateWidget", widgetIds, updateType);

        AppWidgetManager awm = AppWidgetManager.getInstance(this);

        // The requested ids are kept only as a fallback. The manager's list for WidgetReceiver
        // takes precedence whenever it is non-empty.
        int[] requestedIds = widgetIds;
        try {
            widgetIds = awm.getAppWidgetIds(new ComponentName(this, WidgetReceiver.class));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Fall back to the requested ids when the manager reports no widgets
        if (widgetIds != null && widgetIds.length == 0) {
            // With no instances and no requested ids there is nothing to draw, so the update is
            // dropped.
            if (requestedIds == null) {
                return;
            }
            widgetIds = requestedIds;
        }

        boolean isLoggedIn = Credentials.getCurrent().isRegistered();

        ComponentName cn = new ComponentName(this, WidgetReceiver.class);
        // One RemoteViews is built and reused for every push below, so changes from earlier steps
        // carry into later pushes.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_layout);

        Intent recommendedIntent = createWidgetIntent(WidgetReceiver.RECOMMENDED_WIDGET, widgetIds);
        // Distinct request codes keep the two broadcasts apart, since their intents differ only in
        // extras and PendingIntent matching ignores extras.
        rv.setOnClickPendingIntent(R.id.widget_recommended_tab, PendingIntent.getBroadcast(this, 20334, recommendedIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent rsvpIntent = createWidgetIntent(WidgetReceiver.RSVP_WIDGET, widgetIds);
        rv.setOnClickPendingIntent(R.id.widget_rsvp_tab, PendingIntent.getBroadcast(this, 20333, rsvpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // This first push binds the tabs before any branch runs, so even unknown update types
        // leave working tab buttons.
        pushWidgetUpdate(awm, cn, rv);

        switch (updateType) {

            case UPDATE_EMPTY: {

                // updateAppWidget with a ComponentName updates every instance, so each pass sends
                // the same views to all widgets, not only to widgetId.
                for (int widgetId : widgetIds) {
                    showEmptyState(rv, widgetId);
                    pushWidgetUpdate(awm, cn, rv);
                }
                return;
            }
            case UPDATE_LOG_IN: {

                for (int widgetId : widgetIds) {
                    showLoginPrompt(rv, widgetId);
                    pushWidgetUpdate(awm, cn, rv);
                }
                return;
            }
            case UPDATE_REFRESH:
            case UPDATE_FETCH: {

                // The loading panel is replaced at once, because populateWidgetContent hides both
                // panels, so the pushed views show the list.
                showLoadingLayout(rv);

                for (int widgetId : widgetIds) {
                    populateWidgetContent(rv, widgetId);
                    pushWidgetUpdate(awm, cn, rv);
                }
                return;
            }
            case UPDATE_FORCE:
            case UPDATE_DEFAULT: {
                break;
            }
            default: {
                return;
            }
        }

        Log2.logWarning(TAG, "Updating widget");

        // For default and forced updates, the stored type's expiry decides whether the cached
        // content is still valid. The RSVP expiry is used for any type other than recommended.
        showLoadingLayout(rv);

        boolean shouldFetchData;

        switch (AppPreferences.peekInstance().getWidgetType()) {

            case WidgetReceiver.RECOMMENDED_WIDGET: {
                // Example: with the expiry at 1000, a current time of 1001 gives true, and a
                // current time of 1000 gives false.
                shouldFetchData = System.currentTimeMillis() > AppPreferences.peekInstance().getMediaStore().getRecommendedWidgetExpiry();
                break;
            }
            case WidgetReceiver.RSVP_WIDGET:
            default: {
                shouldFetchData = System.currentTimeMillis() > AppPreferences.peekInstance().getMediaStore().getRsvpWidgetExpiry();
                break;
            }
        }

        for (int widgetId :
                widgetIds) {

            // For a logged-in user with expired data, this starts a background load with all ids
            // once per loop pass, and the pushed views keep the loading panel. Otherwise cached
            // content is shown, including when the user is logged out.
            if (shouldFetchData && isLoggedIn) {
                LoadWidgetService.startWidgetLoad(this, widgetIds);
            } else {

                populateWidgetContent(rv, widgetId);
            }
            pushWidgetUpdate(awm, cn, rv);
        }
    }

    /**
     * Runtime failures from the manager are printed and ignored, so one failed push does not stop
     * the later ones.
     */
    public final void pushWidgetUpdate(AppWidgetManager awm, ComponentName cn, RemoteViews rv) {
        try {
            awm.updateAppWidget(cn, rv);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }
}
