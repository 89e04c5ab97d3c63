package com.elvavik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The widget's tabs: a tap on "Recommended" reaches WidgetReceiver, which stores the type and
 * forces an update (through the updater that the app sets when it starts); the widget's list then
 * shows recommended events from the stand-in API server instead of the user's RSVPs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetReceiverTest.ProviderWidgetManager.class, WidgetReceiverTest.QueueingJobScheduler.class})
public class WidgetTabTest {

    @Test
    public void recommendedTab_switchesTheListToRecommendedEvents() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        View widget = WidgetReceiverTest.updateWidget("fb-1001", "fb-token", UpdateWidgetService.UPDATE_REFRESH);

        // Her chosen place (Austin), near which the server recommends.
        AppPreferences.peekInstance().setLatitude(30.2672);
        AppPreferences.peekInstance().setLongitude(-97.7431);

        widget.findViewById(R.id.widget_recommended_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WidgetReceiver.RECOMMENDED_WIDGET, AppPreferences.peekInstance().getWidgetType());
        WidgetReceiverTest.runJobsUntil(UpdateWidgetService.UPDATE_REFRESH);

        RemoteViewsService listService = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = ReflectionHelpers.callInstanceMethod(listService, "onGetViewFactory",
                ReflectionHelpers.ClassParameter.from(Intent.class, WidgetService.createIntent(app, WidgetReceiverTest.WIDGET_ID, 0)));
        rows.onCreate();
        assertTrue(rows.getCount() > 1);
        RemoteViews first = rows.getViewAt(0);
        String title = ((TextView) first.apply(app, null).findViewById(R.id.wle_title)).getText().toString();
        // Not one of her RSVPs: an event the server recommends.
        assertFalse(title, title.startsWith("Lena Frost"));
    }
}
