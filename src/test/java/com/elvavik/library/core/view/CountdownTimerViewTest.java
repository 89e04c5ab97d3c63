/*
 * Starts the countdown with an end time and an offset and reads three value and label pairs: under
 * a week it shows days, hours and minutes, over a week weeks come first, and an end in the past
 * calls the listener once and shows zero.
 */
package com.elvavik.library.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerViewTest {

    private static String text(CountdownTimerView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void underAWeekLeftShowsDaysHoursAndMinutes() {
        CountdownTimerView view = new CountdownTimerView(ApplicationProvider.getApplicationContext());
        // The same 300,000 ms is added to the end and passed as the offset, so the time left still
        // reads 3 days 5 hours 12 minutes 30 seconds: values 03, 05 and 12, seconds not shown.
        long offset = 300_000L;
        long left = Duration.ofDays(3).plusHours(5).plusMinutes(12).plusSeconds(30).toMillis();

        view.start(System.currentTimeMillis() + left + offset, offset);

        assertEquals("days", text(view, R.id.countdownTimerLabelOne));
        assertEquals("minutes", text(view, R.id.countdownTimerLabelThree));
        assertEquals("03", text(view, R.id.countdownTimerValueOne));
        assertEquals("05", text(view, R.id.countdownTimerValueTwo));
        assertEquals("12", text(view, R.id.countdownTimerValueThree));
    }

    @Test
    public void moreThanAWeekLeftShowsWeeksFirst() {
        CountdownTimerView view = new CountdownTimerView(ApplicationProvider.getApplicationContext());

        // 10 days 1 minute is 1 week and 3 days, so the first two values are 01 and 03.
        view.start(System.currentTimeMillis() + Duration.ofDays(10).plusMinutes(1).toMillis(), 0);

        assertEquals("weeks", text(view, R.id.countdownTimerLabelOne));
        assertEquals("01", text(view, R.id.countdownTimerValueOne));
        assertEquals("03", text(view, R.id.countdownTimerValueTwo));
    }

    @Test
    public void anEndInThePastEndsOnceAtZero() {
        CountdownTimerView view = new CountdownTimerView(ApplicationProvider.getApplicationContext());
        AtomicInteger ended = new AtomicInteger();
        // The listener is a Kotlin function returning Unit, so the Java lambda returns
        // Unit.INSTANCE.
        view.setCountdownEndedListener(() -> {
            ended.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });

        view.start(System.currentTimeMillis() - 1_000L, 0);
        // Five seconds of looper time let any repeated ticks run; the listener must still have
        // been called only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, ended.get());
        assertEquals("00", text(view, R.id.countdownTimerValueThree));
    }
}
