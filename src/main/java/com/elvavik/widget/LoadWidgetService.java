/*
 * Loads widget data in the background for whichever widget type is stored in preferences, then
 * hands the result to UpdateWidgetService. startWidgetLoad enqueues the job. onHandleIntent reads
 * the type and ids and keeps the ids in lastWidgetIds, and loadWidgetContent starts the matching
 * API call. When the cached data has expired, it also subscribes to database changes on that
 * type's URI, and a change triggers a successful refresh for lastWidgetIds, while an API error
 * asks for the empty state instead. onApiResult ends the subscription and turns success into
 * UPDATE_REFRESH and failure into UPDATE_EMPTY.
 */
package com.elvavik.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.JobIntentService;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.preference.AppPreferences;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.Log2;
import unnamed.NamedJobIntentService;
import unnamed.RxSchedulers;
import unnamed.TimeConstants;

public class LoadWidgetService extends NamedJobIntentService {

    /**
     * Ids from the most recent intent. The URI listener reads these rather than the ids passed to
     * loadWidgetContent, so a later job replaces the ids that a pending change will refresh.
     */
    public int[] lastWidgetIds;

    /**
     * Assigned only when the cached data had expired; otherwise it keeps an earlier value or stays
     * null, and onApiResult catches whatever dispose throws.
     */
    public Disposable widgetSubscription;

    /**
     * Raw Consumer, so accept receives an Object and casts it. The URI itself is ignored, and
     * every emission counts as a successful load.
     */
    public Consumer uriChangeListener = new Consumer() {
        public void onUriChanged(Uri notifyingUri) {
            refreshWidgets(LoadWidgetService.this, getWidgetIds(LoadWidgetService.this), true);
        }

        @Override
        public void accept(Object notifyingUri) {
            onUriChanged((Uri) notifyingUri);
        }
    };

    public LoadWidgetService() {
        super(LoadWidgetService.class.getSimpleName());
    }

    /**
     * Static bridge used from the anonymous callbacks; it forwards straight to onApiResult on the
     * given instance.
     */
    public static void refreshWidgets(LoadWidgetService service, int[] widgetIds, boolean success) {
        service.onApiResult(widgetIds, success);
    }

    public static int[] getWidgetIds(LoadWidgetService service) {
        return service.lastWidgetIds;
    }

    /**
     * All loads share TimeConstants.LOAD_WIDGET_JOB_ID, as JobIntentService expects one job id per
     * service class. The widget_reload extra is not read in this class.
     */
    public static void startWidgetLoad(Context context, int[] widgetIds) {

        Intent intent = new Intent(context, LoadWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("widget_reload", true);
        JobIntentService.enqueueWork(context, LoadWidgetService.class, TimeConstants.LOAD_WIDGET_JOB_ID, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        String widgetType;
        int[] widgetIds;
        // Any failure here, such as an intent with no extras, drops the job without starting a
        // load.
        try {
            widgetType = AppPreferences.peekInstance().getWidgetType();
            widgetIds = lastWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        loadWidgetContent(widgetType, widgetIds);
    }

    public final void loadWidgetContent(String widgetType, final int[] widgetIds) {

        final BitApiClient bitApiClient = BitApiClient.fromContext(LoadWidgetService.this);

        // Types other than the two known ones fall through to default and start no request.
        switch (widgetType) {
            case WidgetReceiver.RECOMMENDED_WIDGET: {

                // The database is watched only when the cached recommended data is past its
                // expiry. While it is still fresh, the API call still runs, but nothing here
                // triggers a refresh on success.
                if (com.elvavik.library.core.preference.AppPreferences.peekInstance().getMediaStore().getRecommendedWidgetExpiry() < System.currentTimeMillis()) {
                    widgetSubscription = DatabaseHelper
                            .getInstance(getContext())
                            .watchUri(TimeConstants.RECOMMENDED_EVENTS_URI)
                            .observeOn(RxSchedulers.observeScheduler())
                            .subscribe(uriChangeListener);
                }

                bitApiClient.getRecommendedEvents(true, new ApiCallback() {
                    @Override
                    public void onSuccess(Call call, Response response) {
                        // Success only pushes the expiry forward, by 86400000 ms or 24 hours from
                        // now. The widgets are refreshed by the URI subscription, not by this
                        // callback.
                        com.elvavik.library.core.preference.AppPreferences.peekInstance().getMediaStore().setRecommendedWidgetExpiry(System.currentTimeMillis() + 86400000L);
                        Log2.logObject("On Widget Update Recommended Api Response");
                    }

                    @Override
                    public void onError(Call call, ApiError error) {
                        // Failure asks for the empty state for these ids, and that path also
                        // disposes the subscription.
                        LoadWidgetService.refreshWidgets(LoadWidgetService.this, widgetIds, false);
                    }
                });
                break;
            }
            case WidgetReceiver.RSVP_WIDGET: {

                if (com.elvavik.library.core.preference.AppPreferences.peekInstance().getMediaStore().getRsvpWidgetExpiry() < System.currentTimeMillis()) {
                    widgetSubscription = DatabaseHelper
                            .getInstance(getContext())
                            .watchUri(TimeConstants.MY_RSVPS_URI)
                            .observeOn(RxSchedulers.observeScheduler())
                            .subscribe(uriChangeListener);
                }

                bitApiClient.getMyRsvps(new ApiCallback() {
                    @Override
                    public void onSuccess(Call call, Response response) {
                        // Same flow as the recommended case, but the expiry window is
                        // TimeConstants.RSVP_REFRESH_INTERVAL.
                        com.elvavik.library.core.preference.AppPreferences.peekInstance().getMediaStore().setRsvpWidgetExpiry(System.currentTimeMillis() + TimeConstants.RSVP_REFRESH_INTERVAL);
                        Log2.logObject("On Widget Update RSVPS Api Response");
                    }

                    @Override
                    public void onError(Call call, ApiError error) {
                        LoadWidgetService.refreshWidgets(LoadWidgetService.this, widgetIds, false);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both the URI path and the error path end here. Disposing first stops further URI emissions
     * from requesting more refreshes, and then the result becomes an update request.
     */
    public final void onApiResult(int[] widgetIds, boolean success) {

        Log2.logTrace("On Api Response is being called for success?", success);

        try {
            widgetSubscription.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: a URI change passes true and yields UPDATE_REFRESH (2), while an API error
        // passes false and yields UPDATE_EMPTY (3).
        int widgetUpdateType = success ? UpdateWidgetService.UPDATE_REFRESH : UpdateWidgetService.UPDATE_EMPTY;

        try {
            UpdateWidgetService.enqueueUpdate(getApplicationContext(), widgetUpdateType, widgetIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
