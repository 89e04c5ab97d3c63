/*
 * Checks the search-radius screen's slider against the radius stored in AppPreferences. A picked
 * value snaps to the slider's step, and leaving with a change saves it through the server and
 * stores it with RESULT_OK. Leaving without a change returns RESULT_CANCELED and keeps the stored
 * value. The British-locale test shows the same stored 25 as 40 on the kilometre slider.
 */
package com.elvavik.activity.settings;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * The search radius screen: it shows the stored radius on its slider; a radius picked there is
 * sent to the stand-in server on leaving, and the radius that the server keeps is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRadiusActivityTest {

    /**
     * Same polling loop as the other screen tests: up to 20 seconds, idling the main looper 100 ms
     * and sleeping 20 ms per pass.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aPickedRadiusIsSavedOnTheServerAndStored() throws InterruptedException {
        signInAsDana();
        AppPreferences.peekInstance().setRadius(25);
        LocationRadiusActivity activity = Robolectric.buildActivity(LocationRadiusActivity.class,
                LocationRadiusActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();

        SeekBar slider = activity.findViewById(R.id.alr_seekbar);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(25, slider.getProgress());

        // setProgress alone does not snap the value. The test calls the listener's
        // onStopTrackingTouch, as a finger lift would, and 47 then becomes 50.
        slider.setProgress(47);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(50, slider.getProgress());

        // Back starts the save, and the activity finishes only after the server call returns,
        // hence the wait.
        activity.onBackPressed();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored value is the server's answer, 50, which replaces the 25 set before opening.
        assertEquals(50, AppPreferences.peekInstance().getRadius());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void inKilometresLeavingWithoutAChangeKeepsTheStoredRadius() throws InterruptedException {
        signInAsDana();
        AppPreferences.peekInstance().setRadius(25);
        LocationRadiusActivity activity = Robolectric.buildActivity(LocationRadiusActivity.class,
                LocationRadiusActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        SeekBar slider = activity.findViewById(R.id.alr_seekbar);
        // In the en-rGB locale the stored radius 25 is shown on the slider as 40.
        assertEquals(40, slider.getProgress());

        activity.onBackPressed();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // With no change made, leaving sends nothing and reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(25, AppPreferences.peekInstance().getRadius());
    }
}
