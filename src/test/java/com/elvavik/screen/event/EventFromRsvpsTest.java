package com.elvavik.screen.event;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.login.SplashActivity;
import com.elvavik.library.core.preference.Credentials;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Sam (user 2 of the stand-in API server, a stored email login) starts the app and opens the
 * account tab from the bottom bar: the RSVPs page lists the upcoming RSVP (event 311, 31 days
 * ahead) the first time (the list's diff result, applied a step late, once took the next list),
 * and a tap on it opens the event page, whose date carries the day's ordinal after the day and
 * whose header draws no page title of its own over the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFromRsvpsTest {

    private static View rowStartingWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowStartingWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper on its clock, 100 ms a step, until the condition holds (20 s at most). */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theUpcomingRsvpShowsAndOpensItsEventPage() throws InterruptedException {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        Credentials.create(Credentials.AuthMethod.EMAIL, "sam@example.com", "device-1").save();
        // Started as the README's start command starts the app: the launcher, on the looper's
        // clock, routes to the main screen
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity host = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View root = host.getWindow().getDecorView();
        // The Discover tab shows for a few seconds, while the start's other calls come back
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        host.findViewById(R.id.navFifth).performClick();
        // The RSVPs come in quick steps (the stored list, then the server's); the page keeps the last
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        waitFor(() -> {
            layout(root);
            return rowStartingWith(root, "Cobalt Sun @") != null;
        });
        List<String> rsvps = texts(root, R.id.event_menu_title);
        assertTrue(rsvps.toString(), rsvps.get(0).startsWith("Cobalt Sun @"));
        // The row's date is the event's own day (9 PM in its zone, 31 days after the server's
        // start in UTC), as the event page gives it
        String weekday = LocalDate.now(ZoneOffset.UTC).plusDays(31).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        assertTrue(texts(root, R.id.event_menu_date).toString(), texts(root, R.id.event_menu_date).get(0).startsWith(weekday));

        // The row (title, venue and date) opens the event page
        ((View) rowStartingWith(root, "Cobalt Sun @").getParent().getParent()).performClick();
        waitFor(() -> {
            layout(root);
            return !texts(root, R.id.dateTitle).isEmpty();
        });
        String date = texts(root, R.id.dateTitle).get(0);
        assertTrue(date, date.matches("[A-Z][a-z]+day, [A-Z][a-z]+ \\d{1,2}(st|nd|rd|th), \\d{4}"));
        CollapsingToolbarLayout header = root.findViewById(R.id.collapsingToolbar);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertNull(header.getTitle());
    }
}
