/*
 * Robolectric check that searching a city in the change-location activity and picking it saves it
 * as the user's location. Text typed into the search field loads rows into the list, which is
 * polled through waitFor and rowWithText until the expected city appears. Tapping that row saves
 * the choice, and the screen finishes with RESULT_OK. The location name and latitude are then read
 * back from the preferences.
 */
package com.elvavik.activity.settings;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * Changing the user's location: the typed name finds the stand-in server's cities, picking one
 * saves it to the profile on the server and in the preferences, and the screen closes with OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLocationActivityTest {

    /**
     * Polls for up to 20 s. Each round advances the main looper by 100 ms of emulated time and
     * sleeps 20 ms of real time, so that network threads can progress. It returns quietly on
     * timeout, so the caller's assertions report the failure.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Lays the list out at 1080x1920 so that rows for newly arrived results exist as child views.
     * It then returns the first child whose lsi_name text matches exactly, or null when there is
     * none.
     */
    private static View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.lsi_name);
            // contentEquals compares the CharSequence by its characters, so styled text still
            // matches a plain String.
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aSearchedCityBecomesTheUsersLocation() throws InterruptedException {
        signInAsDana();
        ChangeLocationActivity activity = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.acl_recycler_view);

        ((EditText) activity.findViewById(R.id.acl_add_location_edittext)).setText("Port");
        // Each poll calls rowWithText, which lays the list out again, so results that arrive late
        // are picked up.
        waitFor(() -> rowWithText(list, "Portland, OR") != null);
        View row = rowWithText(list, "Portland, OR");
        assertNotNull(row);

        row.performClick();
        // Saving goes through the server before the screen closes, so the wait is on finishing
        // rather than on the tap.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Portland, OR", AppPreferences.peekInstance().getLocation());
        // The latitude is compared within 0.01, so any stored value from 45.509 to 45.529 passes.
        assertEquals(45.519, AppPreferences.peekInstance().getLatitude(), 0.01);
    }
}
