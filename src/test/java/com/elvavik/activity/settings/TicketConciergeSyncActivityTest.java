/*
 * Opens the ticket concierge screen signed in through Facebook credentials and lays out its
 * RecyclerView of checkbox rows. Clicking the one row sets the prime override in the app's
 * preferences. Three menu taps leave debug mode off and a fourth turns it on and adds a second row
 * for it.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ticket concierge screen (Settings > Ticket Concierge): its checkbox keeps the concierge's
 * prime override, and four quick taps on the menu item turn debug mode on and show the debug row.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketConciergeSyncActivityTest {

    /**
     * Measures and lays out the list at 1080x1920 so its rows exist as child views before they are
     * counted or clicked.
     */
    private static RecyclerView rows(TicketConciergeSyncActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ac_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Credentials are saved before the activity is built, so the screen starts signed in.
     */
    private static TicketConciergeSyncActivity open() {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        return Robolectric.buildActivity(TicketConciergeSyncActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketConciergeSyncActivity.class)).setup().get();
    }

    @Test
    public void checkingTheConciergeKeepsThePrimeOverride() {
        TicketConciergeSyncActivity activity = open();
        unnamed.AppPreferences preferences = unnamed.AppPreferences.Companion.requireInstance();
        // The override starts off, so the later assertion shows that the click changed it.
        assertFalse(preferences.isPrimeChecked());

        RecyclerView list = rows(activity);
        // With debug mode off the list holds only the concierge row.
        assertEquals(1, list.getChildCount());
        CheckBox concierge = (CheckBox) list.getChildAt(0);
        assertEquals(activity.getString(R.string.ticket_concierge_prime), concierge.getText().toString());
        concierge.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preferences.isPrimeChecked());
    }

    @Test
    public void fourQuickMenuTapsTurnDebugModeOn() {
        TicketConciergeSyncActivity activity = open();
        unnamed.AppPreferences preferences = unnamed.AppPreferences.Companion.requireInstance();
        assertFalse(preferences.isDebugModeEnable());

        // Three taps must not be enough: debug mode stays off until the fourth.
        for (int tap = 0; tap < 3; tap++) {
            shadowOf(activity).clickMenuItem(R.id.NO_DEBUG);
        }
        assertFalse(preferences.isDebugModeEnable());
        shadowOf(activity).clickMenuItem(R.id.NO_DEBUG);
        // Idling lets the list rebuild after the fourth tap, before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preferences.isDebugModeEnable());
        RecyclerView list = rows(activity);
        // The debug row is added after the concierge row, as the second of two.
        assertEquals(2, list.getChildCount());
        assertEquals(activity.getString(R.string.ticket_concierge_debug), ((CheckBox) list.getChildAt(1)).getText().toString());
    }
}
