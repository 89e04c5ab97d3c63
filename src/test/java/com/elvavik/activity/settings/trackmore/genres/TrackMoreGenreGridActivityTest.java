/*
 * Signs a user in, launches the genre grid and polls until its adapter holds tiles. The test then
 * picks the first tile through the adapter's click handler and presses the bottom button.
 * Robolectric's shadow records the started intent without launching it, so its target class and
 * genre extra can be checked along with whether the grid finished.
 */
package com.elvavik.activity.settings.trackmore.genres;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elvavik.R;
import com.elvavik.activity.settings.trackmore.TrackMoreArtistGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

/**
 * The genre grid of "track more artists": the tiles come from the stand-in server, a picked genre
 * shows Continue, and Continue opens the artist grid for the newly picked genres.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMoreGenreGridActivityTest {

    /**
     * Polls for up to 20 seconds. Each round advances the main looper's clock 100 ms so posted and
     * delayed tasks run, then sleeps 20 ms so background threads can progress. On timeout it
     * returns quietly and leaves the caller's asserts to fail.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aPickedGenreOpensTheArtistGridForIt() throws InterruptedException {
        signInAsDana();
        TrackMoreGenreGridActivity activity = Robolectric.buildActivity(TrackMoreGenreGridActivity.class,
                TrackMoreGenreGridActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // The tiles load asynchronously, so the test waits for any count before asserting the
        // exact 10 and avoids racing the load.
        waitFor(() -> activity.genreAdapter.getItemsOnlyCount() > 0);
        assertEquals(10, activity.genreAdapter.getItemsOnlyCount());
        // While no genre is picked, the Continue button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.atm_gg_bottom_button).getVisibility());

        // Position 0 is expected to be rock, the genre asserted in the extra below.
        activity.genreAdapter.onItemClick(0, position -> { });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.atm_gg_bottom_button).getVisibility());

        activity.findViewById(R.id.atm_gg_bottom_button).performClick();
        // Returns the intent handed to startActivity, and no activity is actually created.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackMoreArtistGridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonList("rock"), next.getStringArrayListExtra("search_genres"));
        assertTrue(activity.isFinishing());
    }
}
