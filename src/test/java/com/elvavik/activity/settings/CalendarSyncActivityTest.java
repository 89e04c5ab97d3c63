/*
 * Robolectric check of the calendar sync activity. The stored preferences are seeded with sync off
 * and calendar id 7, and calendar permissions are granted before the screen is built. syncSwitch
 * lays the list out so its rows exist and returns the first row's switch. After a tap and a looper
 * idle, the preferences should hold sync on, the asked flag set and calendar id 1.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar sync screen: its switch shows the stored setting; turning it on (with calendar
 * access granted) stores it, and with no calendar on the device the fallback calendar is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncActivityTest {

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so a 1080x1920 pass
     * is forced first. The switch is taken from child 0, so the sync row must be the list's first
     * row.
     */
    private static SwitchCompat syncSwitch(CalendarSyncActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ac_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(R.id.ics_switch);
    }

    @Test
    public void turningSyncOnIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Access is granted before the activity exists, so turning the switch on runs with
        // calendar access in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        AppPreferences.peekInstance().setShouldAddGoingRsvpsToCal(false);
        // Id 7 is seeded so that the later value 1 shows the id was rewritten when sync was turned
        // on.
        AppPreferences.peekInstance().setCurrentCalendarId(7);
        CalendarSyncActivity activity = Robolectric.buildActivity(CalendarSyncActivity.class,
                CalendarSyncActivity.createIntent(app)).setup().get();

        SwitchCompat toggle = syncSwitch(activity);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // Runs the work the tap posted to the main thread before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.peekInstance().shouldAddGoingRsvpsToCal());
        assertTrue(AppPreferences.peekInstance().hasAskedToAddRsvpsToCal());
        // The seeded 7 has been replaced by 1.
        assertEquals(1, AppPreferences.peekInstance().getCurrentCalendarId());
        // The switch is looked up again after a fresh layout, so this reads the row as it is now
        // bound.
        assertTrue(syncSwitch(activity).isChecked());
    }
}
