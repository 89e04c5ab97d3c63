/*
 * Builds the intent a widget row would carry: one int extra chooses the destination and another
 * carries an id. The test launches the dispatcher with it and checks that the dispatcher forwards
 * to MainActivity with an EventRoute holding that id, then finishes.
 */
package com.elvavik.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.IntentCompat;

import com.elvavik.EventRoute;
import com.elvavik.InnerScreenRoute;
import com.elvavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The widget's rows open their screens through WidgetIntentDispatcherActivity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetIntentDispatcherActivityTest {

    @Test
    public void aWidgetEventRowOpensTheEventOnTheMainScreen() {
        // Class code 10 is expected to select the event route, and 301 should come back as the
        // route's event id.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), WidgetIntentDispatcherActivity.class)
                .putExtra("pending_intent_class", 10).putExtra("pending_intent_extra_int", 301);
        ActivityController<WidgetIntentDispatcherActivity> controller =
                Robolectric.buildActivity(WidgetIntentDispatcherActivity.class, row).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // IntentCompat picks the typed or untyped getParcelableExtra call to suit the platform
        // version.
        InnerScreenRoute route = IntentCompat.getParcelableExtra(next, "inner_screen_route", InnerScreenRoute.class);
        assertEquals(301, ((EventRoute) route).getEventId());
        // The dispatcher finishes once it has forwarded, so it leaves no screen of its own behind.
        assertTrue(controller.get().isFinishing());
    }
}
