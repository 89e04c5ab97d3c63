package com.elvavik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.TestScreens;
import com.elvavik.activity.widget.WidgetIntentDispatcherActivity;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.NamedJobIntentService;

/**
 * The home-screen widget: the system's APPWIDGET_UPDATE reaches WidgetReceiver, whose queued jobs
 * (run here as the job scheduler runs them) load the signed-in user's RSVPs from the stand-in API
 * server and fill the widget's list, whose rows open WidgetIntentDispatcherActivity with the event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetReceiverTest.ProviderWidgetManager.class, WidgetReceiverTest.QueueingJobScheduler.class})
public class WidgetReceiverTest {

    /** Robolectric's widget manager, which also applies an update sent to the whole provider. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Robolectric's job scheduler, which also keeps the work queued to each job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueueingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Object[]> queued = new ArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            queued.add(new Object[]{job, work});
            return super.enqueue(job, work);
        }
    }

    /** Runs the queued work, in order, in the job's service; returns the update types it ran. */
    static List<Integer> runQueuedJobs() throws Exception {
        List<Integer> updateTypes = new ArrayList<>();
        while (!QueueingJobScheduler.queued.isEmpty()) {
            Object[] next = QueueingJobScheduler.queued.remove(0);
            Intent work = ((JobWorkItem) next[1]).getIntent();
            Class<?> service = Class.forName(((JobInfo) next[0]).getService().getClassName());
            updateTypes.add(work.getIntExtra("widget_update_type", -1));
            ((NamedJobIntentService) Robolectric.buildService(service.asSubclass(NamedJobIntentService.class), work)
                    .create().get()).onHandleIntent(work);
        }
        return updateTypes;
    }

    static final int WIDGET_ID = 7;

    /**
     * Signs in with the given Facebook account, puts the widget on the home screen and sends the
     * system's update; runs the queued jobs until the given update type has run. Returns the widget.
     */
    static View updateWidget(String facebookId, String token, int untilType) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        QueueingJobScheduler.queued.clear();
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, facebookId, token).saveAndReset(false);

        ComponentName provider = new ComponentName(app, WidgetReceiver.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).bindAppWidgetId(WIDGET_ID, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{WIDGET_ID}));
        shadowOf(Looper.getMainLooper()).idle();

        // The update finds no fresh RSVPs and queues their load from the server, whose outcome
        // queues the widget's next update.
        runJobsUntil(untilType);
        return shadowOf(manager).getViewFor(WIDGET_ID);
    }

    /** Runs the queued jobs, and those that the server's answers queue, until one of the type ran. */
    static void runJobsUntil(int updateType) throws Exception {
        List<Integer> ran = runQueuedJobs();
        long deadline = System.currentTimeMillis() + 20_000;
        while (!ran.contains(updateType) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            ran.addAll(runQueuedJobs());
        }
        assertTrue(ran.toString(), ran.contains(updateType));
    }

    @Test
    public void systemUpdate_fillsTheWidgetWithTheUsersRsvps_whoseRowsOpenTheDispatcher() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Dana's RSVPs reach the database, and the change refreshes the widget.
        View widget = updateWidget("fb-1001", "fb-token", UpdateWidgetService.UPDATE_REFRESH);

        // The widget shows its list; taps on its rows go to the dispatcher.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_loading_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_empty_layout).getVisibility());
        PendingIntent template = (PendingIntent) widget.findViewById(android.R.id.list).getTag();
        assertNotNull(template);
        Intent templateIntent = shadowOf(template).getSavedIntent();
        assertEquals(WidgetIntentDispatcherActivity.class.getName(), templateIntent.getComponent().getClassName());

        // The list's rows, from the widget's list service: her upcoming RSVPs, then "more".
        RemoteViewsService listService = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = ReflectionHelpers.callInstanceMethod(listService, "onGetViewFactory",
                ReflectionHelpers.ClassParameter.from(Intent.class, WidgetService.createIntent(app, WIDGET_ID, 0)));
        rows.onCreate();
        assertEquals(3, rows.getCount());
        RemoteViews first = rows.getViewAt(0);
        // As the launcher's list shows it: a row of a collection.
        ReflectionHelpers.callInstanceMethod(first, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        View row = first.apply(app, null);
        String title = ((TextView) row.findViewById(R.id.wle_title)).getText().toString();
        assertTrue(title, title.startsWith("Lena Frost"));

        // A tap on the row fills the template with the event: the dispatcher opens it (class 10).
        Object response = row.getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        Intent fillIn = response instanceof Intent ? (Intent) response : ReflectionHelpers.getField(response, "mFillIntent");
        Intent tapped = new Intent(templateIntent);
        tapped.fillIn(fillIn, 0);
        assertEquals(WidgetIntentDispatcherActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(10, tapped.getIntExtra("pending_intent_class", 0));
        // Lena Frost's event is event 322 of the server's data.
        assertEquals(322, tapped.getIntExtra("pending_intent_extra_int", 0));
    }

    @Test
    public void aPastRsvpStaysOffTheList() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        updateWidget("fb-1001", "fb-token", UpdateWidgetService.UPDATE_REFRESH);
        // Her account tab loads her past RSVPs too: The Low Tides, 19 days ago, reaches the database.
        View tab = Robolectric.buildActivity(TestScreens.Host.class).setup().get().findViewById(android.R.id.content);
        TestScreens.waitFor(() -> TestScreens.texts(tab).stream().anyMatch(text -> text.startsWith("The Low Tides")));

        RemoteViewsService listService = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = ReflectionHelpers.callInstanceMethod(listService, "onGetViewFactory",
                ReflectionHelpers.ClassParameter.from(Intent.class, WidgetService.createIntent(app, WIDGET_ID, 0)));
        rows.onCreate();
        // Lena Frost and Oren Vale, then "more".
        assertEquals(3, rows.getCount());
    }

    @Test
    public void failedLoad_showsTheEmptyState_whoseButtonOpensAllEvents() throws Exception {
        // The server knows no such account, so the RSVPs' load fails and the widget is emptied.
        View widget = updateWidget("fb-9999", "unknown-token", UpdateWidgetService.UPDATE_EMPTY);

        assertEquals(View.GONE, widget.findViewById(R.id.widget_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty_layout).getVisibility());
        assertEquals("No upcoming events", ((TextView) widget.findViewById(R.id.widget_empty_textview)).getText().toString());
        View button = widget.findViewById(R.id.widget_empty_button);
        assertEquals("View all events", ((TextView) button).getText().toString());
        button.performClick();
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(WidgetIntentDispatcherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("pending_intent_class", 0));
    }
}
