package com.elvavik.screen.notifications;

import static com.elvavik.TestScreens.composeTexts;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Alerts tab, opened from the main screen's bottom bar before any other tab: Dana's
 * notifications from the server read as rows, a friend's RSVP naming the show as "artist @ venue",
 * a like naming what was liked (the linked activity that the answer carries), an artist's new show
 * and a comment on her post.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabTest {

    @Test
    public void theAlertsTabShowsTheRowsOfTheUsersNotifications() throws InterruptedException {
        signInAsDana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.am_bottom_navigation).findViewById(R.id.navFourth).performClick();
        View tab = main.findViewById(R.id.am_container);
        // Drawn each round, as a device draws each frame: the list lays out its later rows then.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            layout(tab);
            tab.draw(canvas);
            return composeTexts(tab).stream().anyMatch(text -> text.contains("commented on your"));
        });

        List<String> shown = composeTexts(tab);
        assertTrue(shown.toString(), shown.contains("1 friend RSVP'd to Velvet Engine @ Station Inn Annex"));
        assertTrue(shown.toString(), shown.contains("1 friend liked your post"));
        // Under the verbs that the app reads: an artist's new show and a comment on her post.
        assertTrue(shown.toString(), shown.contains("The Low Tides just announced a show at Crescent Theater"));
        assertTrue(shown.toString(), shown.contains("Priya Nair commented on your post"));
    }
}
